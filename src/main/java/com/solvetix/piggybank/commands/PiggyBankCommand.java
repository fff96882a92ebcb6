/*
 * Handles /piggybank, whose only subcommand is reload. The word is matched against the translation
 * of "command.reload" in the current locale, so it changes with the locale. Reloading needs the
 * piggybank.reload permission or operator status. A denied reload or any other argument gets the
 * usage message. The method always returns true, so Bukkit never prints the usage from plugin.yml.
 */
package com.solvetix.piggybank.commands;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.storage.LocaleStorage;
import com.solvetix.piggybank.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class PiggyBankCommand implements CommandExecutor
{
    @Override
    public boolean onCommand( @NotNull CommandSender sender, Command cmd, @NotNull String label, @NotNull String[] args )
    {
        // An executor reached under any other command name only answers with the unknown-command
        // warning.
        if( cmd.getName().equalsIgnoreCase( PiggyBank.prefix ) )
        {
            // reload the configuration and the locales
            if( args.length == 1 && args[0].equalsIgnoreCase( LocaleStorage.translate( "command.reload", Config.locale ) ) )
            {
                // check permissions
                if( sender.hasPermission( PiggyBank.prefix + ".reload" ) || sender.isOp() )
                {
                    // Reloads through the Config instance that onEnable created, so it must run
                    // after the plugin is enabled.
                    PiggyBank.config.reloadConfig();
                    MessageUtil.sendMessage( sender, "command.reload.success", Config.locale );
                    return true;
                }
            }

            // invalid arguments
            MessageUtil.sendMessage( sender, "command.reload.usage", Config.locale );
        }

        else
        {
            // bad command
            MessageUtil.sendMessage( sender, "warning.command.unknown", Config.locale );
        }

        return true;
    }
}
