/*
 * Handles the exchange command. When the command name matches the translated "command.exchange"
 * text and no arguments are given, a player with the exchange permission or operator status is
 * passed to Balance.exchange. Every other case gets a localized message. The method returns true
 * on every path, so Bukkit never prints the plugin.yml usage text itself.
 */
package com.solvetix.piggybank.commands;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.modules.Balance;
import com.solvetix.piggybank.storage.LocaleStorage;
import com.solvetix.piggybank.util.MessageUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ExchangeCommand implements CommandExecutor
{
    @Override
    public boolean onCommand( @NotNull CommandSender sender, Command cmd, @NotNull String label, @NotNull String[] args )
    {
        // The comparison ignores case and uses the translation for Config.locale, so changing the
        // locale changes which command name is accepted.
        if( cmd.getName().equalsIgnoreCase( LocaleStorage.translate("command.exchange", Config.locale) ) )
        {
            // run exchange on player
            if( args.length == 0 )
            {
                // make sure we're a player
                if( !(sender instanceof Player) )
                {
                    MessageUtil.sendMessage( sender, "console.command.player_only", Config.locale );
                    return true;
                }

                // A player without the permission who is not an operator leaves this branch and
                // gets the usage message below, not a permission message.
                Player player = (Player)sender;

                // check permissions
                if( player.hasPermission( PiggyBank.prefix + ".exchange" ) || player.isOp() )
                {
                    Balance.exchange( player );
                    return true;
                }
            }

            // invalid arguments
            MessageUtil.sendMessage( sender, "command.exchange.usage", Config.locale );
        }

        else
        {
            // bad command
            MessageUtil.sendMessage( sender, "warning.command.unknown", Config.locale );
        }

        return true;
    }
}
