/*
 * Stand-in for Bukkit's BukkitRunnable: asynchronous tasks run on the stand-in host's background threads.
 */
package org.bukkit.scheduler;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
    public void runTaskAsynchronously( Plugin plugin )
    {
        ((CraftServer) ((JavaPlugin) plugin).getServer()).runAsync( this );
    }
}
