/*
 * Stand-in for Bukkit's World: a name and a folder. Items dropped in it are printed to the console.
 */
package org.bukkit;

import java.io.File;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.inventory.ItemStack;

public class World
{
    private final String name;
    private final File folder;
    private final CraftServer server;

    public World( String name, File folder, CraftServer server )
    {
        this.name = name;
        this.folder = folder;
        this.server = server;
    }

    public String getName()
    {
        return name;
    }

    public File getWorldFolder()
    {
        return folder;
    }

    public void dropItemNaturally( Location location, ItemStack item )
    {
        server.print( name, String.format( "dropped %d %s", item.getAmount(), item.getType().getKey() ) );
    }
}
