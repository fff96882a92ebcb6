/*
 * Registers the same three money placeholders with MVdW's PlaceholderAPI, one anonymous replacer
 * per name. Nothing is available until register is called. Each replacer reads the event's player
 * on every replacement, so values are looked up fresh each time and never kept here.
 */
package com.solvetix.piggybank.placeholders;

import be.maximvdw.placeholderapi.PlaceholderAPI;
import be.maximvdw.placeholderapi.PlaceholderReplaceEvent;
import be.maximvdw.placeholderapi.PlaceholderReplacer;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.modules.Account;
import com.solvetix.piggybank.modules.Balance;

import org.bukkit.entity.Player;

public class MVdWExpansion
{
    private final PiggyBank plugin;
    private final String identifier;

    public MVdWExpansion(PiggyBank plugin)
    {
        this.plugin = plugin;
        this.identifier = plugin.getName().toLowerCase();
    }

    public void register()
    {
        // Each name is the lowercased plugin name plus a suffix, e.g. bank_balance for a plugin
        // named Bank. This replacer returns the on-hand count plus the bank balance.
        PlaceholderAPI.registerPlaceholder(this.plugin, identifier + "_balance", new PlaceholderReplacer() {

            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent event)
            {
                Player player = event.getPlayer();
                double on_hand = Balance.countAll(player);
                double in_bank = Account.readBalance(player);
                double balance = on_hand + in_bank;

                // The total is rounded to a whole number, half up, e.g. 12.5 becomes 13 and 12.4
                // becomes 12.
                return String.format("%.0f", balance);
            }
        });

        PlaceholderAPI.registerPlaceholder(this.plugin, identifier + "_in_bank", new PlaceholderReplacer() {

            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent event)
            {
                Player player = event.getPlayer();
                double in_bank = Account.readBalance(player);

                // The bank amount alone, rounded the same way.
                return String.format("%.0f", in_bank);
            }
        });

        PlaceholderAPI.registerPlaceholder(this.plugin, identifier + "_on_hand", new PlaceholderReplacer() {

            @Override
            public String onPlaceholderReplace(PlaceholderReplaceEvent event)
            {
                Player player = event.getPlayer();
                double on_hand = Balance.countAll(player);

                // The on-hand count alone, rounded the same way.
                return String.format("%.0f", on_hand);
            }
        });
    }
}
