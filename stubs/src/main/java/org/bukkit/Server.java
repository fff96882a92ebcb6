/*
 * Stand-in for Bukkit's Server interface: the members the plug-in calls. The stand-in host,
 * org.bukkit.craftbukkit.v1_20_R1.CraftServer, implements it.
 */
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server
{
    World getWorld( String name );

    List<World> getWorlds();

    OfflinePlayer getOfflinePlayer( UUID id );

    Player getPlayer( UUID id );

    Collection<? extends Player> getOnlinePlayers();

    PluginManager getPluginManager();
}
