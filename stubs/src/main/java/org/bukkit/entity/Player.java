/*
 * Stand-in for Bukkit's Player: an online player with an inventory, persistent data and permissions.
 * Messages sent to the player print on the console as "[NAME] text".
 */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Player extends OfflinePlayer implements CommandSender
{
    private final PlayerInventory inventory = new PlayerInventory();
    private final PersistentDataContainer data = new PersistentDataContainer();
    private final Set<String> permissions = new HashSet<>();
    private boolean op;

    public Player( CraftServer server, String name )
    {
        super( server, name );
    }

    @Override
    public void sendMessage( String message )
    {
        server.print( getName(), message );
    }

    @Override
    public boolean hasPermission( String name )
    {
        return op || permissions.contains( name );
    }

    public void addPermission( String name )
    {
        permissions.add( name );
    }

    @Override
    public boolean isOp()
    {
        return op;
    }

    public void setOp( boolean value )
    {
        op = value;
    }

    public PlayerInventory getInventory()
    {
        return inventory;
    }

    public PersistentDataContainer getPersistentDataContainer()
    {
        return data;
    }

    /**
     * The stand-in has no client to send the inventory to.
     */
    public void updateInventory()
    {
    }

    public World getWorld()
    {
        return server.getWorlds().get( 0 );
    }

    public Location getLocation()
    {
        return new Location( getWorld() );
    }
}
