/*
 * Tests a first start with no config, tab completion for /bank, /pay and /piggybank by sender and
 * permission, and the blocking of currency items used on blocks. Each test starts a server through
 * Host in a temporary folder and reads the completions or the click result from the console
 * output.
 */
package com.solvetix.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvetix.piggybank.config.Config;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
    @TempDir
    File root;

    @Test
    void firstStartWritesExampleCoinsAndLocale() throws Exception
    {
        Host host = new Host( root, null );
        String config = host.read( "plugins/PiggyBank/config.yml" );
        for( String coin : new String[]{ "wooden_coin", "stone_coin", "iron_coin", "gold_coin" } )
            assertTrue( config.contains( coin + ":" ), coin );
        assertTrue( host.read( "plugins/PiggyBank/en_us.json" ).contains( "\"language.code\": \"en_us\"" ) );
        // The four example coins are loaded, and base_value follows the cheapest of them, at 1.0.
        assertEquals( 4, Config.currency_items.size() );
        assertEquals( 1.0, Config.base_value );
        host.server.stop();

        // a currency section with nothing in it gets the example coins too
        host.write( "plugins/PiggyBank/config.yml", "currency: {}\n" );
        new Host( root, null );
        assertEquals( 4, Config.currency_items.size() );
    }

    @Test
    void tabCompletionFollowsSenderAndPermissions() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        host.run( "join Steve" );
        // Without any permission, Steve is offered no subcommand.
        assertEquals( Set.of(), host.tab( "Steve", "/bank " ) );
        host.run( "perm Steve piggybank.pay" );
        // piggybank.pay unlocks only pay.
        assertEquals( Set.of( "pay" ), host.tab( "Steve", "/bank " ) );
        // After the player name, the amount hint is offered.
        assertEquals( Set.of( "<amount>" ), host.tab( "Steve", "/bank pay Steve " ) );
        // An empty name argument completes to the online player names.
        assertEquals( Set.of( "Steve" ), host.tab( "Steve", "/bank pay " ) );
        // what the plug-in has nothing for keeps the server's player names
        assertEquals( Set.of( "Steve" ), host.tab( "Steve", "/bank pay St" ) );
        assertEquals( Set.of( "Steve" ), host.tab( "Steve", "/pay " ) );
        host.run( "op Steve" );
        // As operator, Steve is offered subcommands filtered by the prefix he has typed.
        assertEquals( Set.of( "deposit" ), host.tab( "Steve", "/bank de" ) );
        assertEquals( Set.of( "all", "<amount>" ), host.tab( "Steve", "/bank withdraw " ) );
        assertEquals( Set.of( "reload" ), host.tab( "Steve", "/piggybank " ) );
        // The console gets the admin subcommands plus help, and a block sender gets them without
        // help.
        assertEquals( Set.of( "add", "remove", "set", "balance", "baltop", "help" ), host.tab( "console", "bank " ) );
        assertEquals( Set.of( "add", "remove", "set", "balance", "baltop" ), host.tab( "block", "bank " ) );
        assertEquals( Set.of( "<amount>" ), host.tab( "block", "bank set Steve " ) );
        // Without a trailing space the command word itself is still being typed, so nothing is
        // offered.
        assertEquals( Set.of(), host.tab( "Steve", "/bank" ) );
    }

    @Test
    void currencyItemsCannotBeUsedOnBlocks() throws Exception
    {
        Host host = new Host( root, Host.GOLD );
        host.run( "join Steve", "give Steve gold_nugget 5" );
        // Steve, holding currency items, has his click on a block cancelled but not his click on
        // air, and Alex, holding only dirt, is not blocked.
        assertEquals( "[click] cancelled\n", host.run( "click Steve block" ) );
        assertEquals( "[click] not cancelled\n", host.run( "click Steve air" ) );
        host.run( "join Alex", "give Alex dirt 5" );
        assertEquals( "[click] not cancelled\n", host.run( "click Alex block" ) );
        host.server.stop();

        // allow_item_use: true lifts the block, even though Steve rejoins with his saved nuggets.
        host = new Host( root, Host.GOLD + "allow_item_use: true\n" );
        host.run( "join Steve" );
        assertEquals( "[click] not cancelled\n", host.run( "click Steve block" ) );
    }
}
