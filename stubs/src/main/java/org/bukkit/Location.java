/*
 * Stand-in for Bukkit's Location: the stand-in host keeps no coordinates, only the world.
 */
package org.bukkit;

public class Location
{
    private final World world;

    public Location( World world )
    {
        this.world = world;
    }

    public World getWorld()
    {
        return world;
    }
}
