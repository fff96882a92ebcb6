/*
 * Stand-in for Bukkit's OfflinePlayer: a player known by an offline-mode UUID, online or not.
 */
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.entity.Player;

/**
 * A class here, while Bukkit's OfflinePlayer is an interface.
 */
public class OfflinePlayer
{
    protected final CraftServer server;
    private final UUID uuid;
    private final String name;

    public OfflinePlayer( CraftServer server, String name )
    {
        this( server, UUID.nameUUIDFromBytes( ("OfflinePlayer:" + name).getBytes( StandardCharsets.UTF_8 ) ), name );
    }

    public OfflinePlayer( CraftServer server, UUID uuid, String name )
    {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUniqueId()
    {
        return uuid;
    }

    public String getName()
    {
        return name;
    }

    public boolean isOnline()
    {
        return getPlayer() != null;
    }

    public Player getPlayer()
    {
        return server.getPlayer( uuid );
    }

    public boolean hasPlayedBefore()
    {
        return server.dataFile( uuid ).exists();
    }
}
