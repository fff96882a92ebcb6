/*
 * Publishes the player's money totals as PlaceholderAPI placeholders. onRequest matches the
 * requested suffix to one of three amounts: Balance.countAll, Account.readBalance, or their sum.
 * It returns the amount as a whole-number string. The identifier is built once in the constructor,
 * and it both prefixes the advertised names and is the key PlaceholderAPI routes requests by.
 */
package com.solvetix.piggybank.placeholders;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.modules.Account;
import com.solvetix.piggybank.modules.Balance;

import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class Expansion extends PlaceholderExpansion
{
    private final PiggyBank plugin;
    private final String identifier;

    public Expansion(PiggyBank plugin)
    {
        this.plugin = plugin;
        // The identifier is the plugin name in lower case, e.g. a plugin named Bank gives bank and
        // placeholders such as %bank_in_bank%.
        this.identifier = plugin.getName().toLowerCase();
    }

    @Override
    public String getIdentifier()
    {
        return this.identifier;
    }

    @Override
    public String getAuthor()
    {
        return "exampleauthor";
    }

    @Override
    public String getVersion()
    {
        return this.plugin.getDescription().getVersion();
    }

    @Override
    public String getRequiredPlugin()
    {
        return plugin.getName();
    }

    @Override
    public List<String> getPlaceholders()
    {
        return Arrays.asList(
                placeholder("balance"),
                placeholder("in_bank"),
                placeholder("on_hand"));
    }

    @Override
    public boolean persist()
    {
        // Returning true keeps this expansion registered when PlaceholderAPI itself reloads.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params)
    {
        // Null tells PlaceholderAPI the placeholder was not handled, the same result as an unknown
        // params value below.
        if (player == null) return null;

        if (params.equals("balance"))
        {
            double on_hand = Balance.countAll(player);
            double in_bank = Account.readBalance(player);
            double balance = on_hand + in_bank;

            // %.0f rounds half up to no decimals, e.g. 40.6 on hand plus 100 in the bank gives
            // 140.6, shown as 141.
            return String.format("%.0f", balance);
        }

        if (params.equals("in_bank"))
        {
            double in_bank = Account.readBalance(player);
            return String.format("%.0f", in_bank);
        }

        if (params.equals("on_hand"))
        {
            double on_hand = Balance.countAll(player);
            return String.format("%.0f", on_hand);
        }

        return null;
    }

    private String placeholder(String param)
    {
        return "%" + this.identifier + "_" + param + "%";
    }
}
