/*
 * Tests the exchange command, the checks it makes on the sender and its arguments, and both kinds
 * of placeholders. Every test uses the gold currency from Host: a nugget is worth 1, an ingot 9
 * and a block 81. The expected inventories follow from the highest-value-first split that
 * Balance.exchange makes.
 */
package com.solvetix.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.modules.Account;

import java.io.File;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalanceTest
{
    @TempDir
    File root;

    @Test
    void exchangeGivesTheFewestItems() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        host.run( "join Steve", "op Steve", "give Steve gold_nugget 100" );
        assertEquals( "[Steve] \u00a7aYour currency items have been exchanged.\n", host.run( "as Steve exchange" ) );
        // The 100 nuggets become 1 block (81) and 2 ingots (18) with 1 nugget left over, which
        // adds up to 100.
        assertEquals( "[inv] 1 minecraft:gold_block, 2 minecraft:gold_ingot, 1 minecraft:gold_nugget\n", host.run( "inv Steve" ) );

        // 35 slots of dirt leave one slot: the 7 ingots go in, the nugget is dropped
        host.run( "join Alex", "op Alex", "give Alex dirt 2240", "give Alex gold_nugget 64" );
        // The 64 nuggets are worth 7 ingots (63) plus 1 nugget, and the 2240 dirt fills 35 stacks
        // of 64.
        assertEquals( "[world] dropped 1 minecraft:gold_nugget\n[Alex] \u00a7aYour currency items have been exchanged.\n",
                host.run( "as Alex exchange" ) );
        assertTrue( host.run( "inv Alex" ).endsWith( "64 minecraft:dirt, 7 minecraft:gold_ingot\n" ) );
    }

    @Test
    void exchangeNeedsAPlayerWithPermissionAndNoArguments() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        // From the console the command gets only the player-only message.
        assertEquals( "[CONSOLE] \u00a7cOnly a player can run this command.\n", host.run( "exchange" ) );
        host.run( "join Steve", "give Steve gold_nugget 10" );
        // Steve has neither the permission nor operator status, so he only gets the usage message.
        assertEquals( "[Steve] \u00a7cUsage: /exchange\n", host.run( "as Steve exchange" ) );
        host.run( "perm Steve piggybank.exchange" );
        // Even with the permission, an extra argument still gives the usage message.
        assertEquals( "[Steve] \u00a7cUsage: /exchange\n", host.run( "as Steve exchange now" ) );
        // Neither refused call touched the 10 nuggets.
        assertEquals( "[inv] 10 minecraft:gold_nugget\n", host.run( "inv Steve" ) );
    }

    @Test
    void placeholderApiCountsOnlineAndOfflinePlayers() throws Exception
    {
        // the ingot is unbreakable and damaged, which the data file keeps as tags
        Host host = new Host( root, Host.GOLD.replace( "value: 9.0", "value: 9.0\n    unbreakable: true\n    damage: 3" ) );
        Player steve = host.server.join( "Steve" );
        host.run( "give Steve gold_nugget 4" );
        for( Map.Entry<ItemStack, Double> item : Config.currency_items.entrySet() )
            if( item.getValue() == 9.0 ) steve.getInventory().addItem( item.getKey(), item.getKey() );
        Account.updateBalance( steve, 50 );

        String placeholders = "papi Steve %piggybank_on_hand% %piggybank_in_bank% %piggybank_balance% %piggybank_other%";
        // On hand is 4 nuggets plus 2 ingots, 4 + 18 = 22; the bank holds 50; the balance is 22 +
        // 50 = 72; an unknown placeholder is left as it was written.
        assertEquals( "[papi] 22 50 72 %piggybank_other%\n", host.run( placeholders ) );
        host.run( "quit Steve" );
        // After the quit, the same 22 must come from the saved data file and not from a live
        // inventory.
        assertEquals( "[papi] 22 50 72 %piggybank_other%\n", host.run( placeholders ) );
    }

    @Test
    void mvdwPlaceholdersForOnlinePlayers() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        Player steve = host.server.join( "Steve" );
        host.run( "give Steve gold_ingot 3" );
        Account.updateBalance( steve, 5 );
        // 3 ingots give 27 on hand, and with 5 in the bank the balance is 32.
        assertEquals( "[mvdw] 27 5 32\n", host.run( "mvdw Steve {piggybank_on_hand} {piggybank_in_bank} {piggybank_balance}" ) );
    }
}
