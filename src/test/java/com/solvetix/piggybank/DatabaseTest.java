/*
 * Tests keeping balances in an SQL table, first with the mariadb driver and then with mysql, and
 * finally with a database that cannot be reached. Each round drops the table through its own JDBC
 * connection, so every round starts with no accounts.
 */
package com.solvetix.piggybank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvetix.piggybank.modules.Account;
import com.solvetix.piggybank.storage.DatabaseStorage;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Needs the MariaDB that .ci/run starts: database, user and password "piggybank" on 127.0.0.1:3306.
 */
class DatabaseTest
{
    @TempDir
    File root;

    @Test
    void balancesGoToTheTableWithEitherDriver() throws Exception
    {
        for( String driver : new String[]{ "mariadb", "mysql" } )
        {
            Host host = new Host( root, "sql:\n  enabled: true\n  driver: " + driver + "\n" );
            // Closes the connection opened at start so the table can be dropped; the next Account
            // call must open a new one, whose URL is checked below.
            if( DatabaseStorage.conn != null ) DatabaseStorage.conn.close();
            try( Connection conn = DriverManager.getConnection( "jdbc:mariadb://127.0.0.1:3306/piggybank", "piggybank", "piggybank" ) )
            {
                conn.createStatement().execute( "DROP TABLE IF EXISTS pb_accounts" );
            }
            OfflinePlayer steve = new OfflinePlayer( null, "Steve" );

            assertEquals( 0, Account.readBalance( "town" ), driver );
            assertTrue( DatabaseStorage.conn.getMetaData().getURL().startsWith( "jdbc:" + driver ), driver );
            Account.updateBalance( "town", 3 );
            Account.updateBalance( "town", 4 );
            // createBalance does not overwrite an account that already exists, so "town" stays at
            // 4.
            Account.createBalance( "town", 9 );
            assertEquals( 4, Account.readBalance( "town" ), driver );
            Account.createBalance( steve, 2.5 );
            assertTrue( Account.hasBalance( steve, 2.5 ), driver );
            // Steve's 2.5 in the bank is shown as 3 by the placeholder.
            assertEquals( "[papi] 3\n", host.run( "papi Steve %piggybank_in_bank%" ), driver );
            Account.deleteAccount( "town" );
            assertEquals( 0, Account.readBalance( "town" ), driver );
        }

        // an unreachable database reads as 0, and a write does not throw
        DatabaseStorage.conn.close();
        // Nothing listens on port 1, so the update must not throw, and the balance reads 0.
        Host host = new Host( root, "sql:\n  enabled: true\n  port: 1\n" );
        Account.updateBalance( "town", 3 );
        assertEquals( "[papi] 0\n", host.run( "papi Steve %piggybank_in_bank%" ) );
    }
}
