/*
 * Tests Account balances for players and for named accounts, each on a server started by Host in a
 * temporary folder. A player balance is written while the player is online, then read offline and
 * after a rejoin. Named accounts must survive a restart that follows 200 quick updates. Names that
 * were never stored must read as 0.
 */
package com.solvetix.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvetix.piggybank.modules.Account;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AccountTest
{
    @TempDir
    File root;

    @Test
    void playerBalanceOnlineAndOffline() throws Exception
    {
        Host host = new Host( root, null );
        Player steve = host.server.join( "Steve" );
        Account.createBalance( steve, 12 );
        assertTrue( Account.hasBalance( steve, 12 ) );
        assertFalse( Account.hasBalance( steve, 12.5 ) );
        host.run( "quit Steve" );

        // The handle is built by name after the quit, so the balance must come from the player
        // data saved at quit.
        OfflinePlayer offline = new OfflinePlayer( host.server, "Steve" );
        assertEquals( 12, Account.readBalance( offline ) );
        Account.updateBalance( offline, 30 );
        // An update made while offline must be seen by the player on the next join.
        assertEquals( 30, Account.readBalance( host.server.join( "Steve" ) ) );
        host.run( "quit Steve" );

        Account.deleteAccount( offline );
        // After the delete, both the offline handle and the rejoined player read 0.
        assertEquals( 0, Account.readBalance( offline ) );
        assertEquals( 0, Account.readBalance( host.server.join( "Steve" ) ) );

        // a data file without BukkitValues keeps the rest of the player's data
        host.run( "join Alex", "give Alex dirt 5", "quit Alex" );
        // Alex never had a balance, so the delete must cope with a file that has no such section
        // and still keep the 5 dirt.
        Account.deleteAccount( new OfflinePlayer( host.server, "Alex" ) );
        host.run( "join Alex" );
        assertEquals( "[inv] 5 minecraft:dirt\n", host.run( "inv Alex" ) );
    }

    @Test
    void namedAccountsSurviveARestart() throws Exception
    {
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        // This collects exceptions thrown on other threads, such as the save tasks, so that the
        // check below can require that there were none.
        Thread.setDefaultUncaughtExceptionHandler( ( thread, e ) -> failures.add( e ) );
        Host host = new Host( root, "fake_accounts: true\n" );
        Account.createBalance( "town", 7.5 );
        Account.updateBalance( "guild", 2 );
        Account.createBalance( "gone", 1 );
        Account.deleteAccount( "gone" );
        // each change saves the whole map on its own task; the last save written must hold every balance
        for( int i = 1; i <= 200; i++ )
            Account.updateBalance( "account" + i, i * 5 );
        // The restart reads accounts.json again, so every pending save must have finished by the
        // time stop returns.
        host.server.stop();
        assertEquals( List.of(), failures );

        new Host( root, null );
        for( int i = 1; i <= 200; i++ )
            assertEquals( i * 5, Account.readBalance( "account" + i ) );
        assertEquals( 7.5, Account.readBalance( "town" ) );
        assertEquals( 2, Account.readBalance( "guild" ) );
        // "gone" was created at 1 and then deleted, so it reads 0 and not 1.
        assertEquals( 0, Account.readBalance( "gone" ) );
    }

    @Test
    void unknownAccountsReadZero() throws Exception
    {
        Host host = new Host( root, "fake_accounts: true\n" );
        // Asking about an unknown name stores it at 0.0, as the saved file then shows.
        assertFalse( Account.hasBalance( "nobody", 0.01 ) );
        host.server.stop();
        assertTrue( host.read( "plugins/PiggyBank/accounts.json" ).contains( "\"nobody\":0.0" ) );

        OfflinePlayer stranger = new OfflinePlayer( host.server, "Stranger" );
        // Stranger never played, so the update is not kept: the balance stays 0 and no player data
        // appears.
        Account.updateBalance( stranger, 5 );
        assertEquals( 0, Account.readBalance( stranger ) );
        assertFalse( stranger.hasPlayedBefore() );
    }
}
