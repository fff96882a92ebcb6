/*
 * Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its plug-in unless another
 * executor is set.
 */
package org.bukkit.command;

public class PluginCommand extends Command
{
    private CommandExecutor executor;

    public PluginCommand( String name, CommandExecutor owner )
    {
        super( name );
        this.executor = owner;
    }

    public void setExecutor( CommandExecutor executor )
    {
        this.executor = executor;
    }

    public boolean execute( CommandSender sender, String label, String[] args )
    {
        return executor.onCommand( sender, this, label, args );
    }
}
