/*
 * Stores player account balances in one SQL table, pb_accounts, through a single static JDBC
 * connection shared by every method. Each public operation first calls checkConnection, which
 * opens the connection on first use or after it closes and creates the table if needed. If no
 * connection can be made, the operation returns quietly. Rows are keyed by a unique owner string,
 * and createAccount and updateBalance look the owner up with check_row before choosing between
 * insert and update. SQL errors are printed and swallowed, so callers never receive an exception.
 */
package com.solvetix.piggybank.storage;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DatabaseStorage
{
    /**
     * This connection is shared by all methods. Null means the last connect attempt failed, and
     * checkConnection tries again on the next call.
     */
    public static Connection conn;

    /**
     * owner is UNIQUE, so the table holds at most one row per owner and the database rejects a
     * second insert for the same owner.
     */
    static String create_table = "CREATE TABLE IF NOT EXISTS pb_accounts (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, owner CHAR(36) NOT NULL UNIQUE KEY , balance DOUBLE);";
    static String check_row = "SELECT * FROM pb_accounts WHERE owner = ?;";
    static String insert_row = "INSERT into pb_accounts (owner, balance) VALUES (?, ?);";
    static String update_row = "UPDATE pb_accounts SET balance = ? " + "WHERE owner = ?;";
    static String delete_row = "DELETE FROM pb_accounts WHERE owner = ?;";

    public static Connection getConnection()
    {
        String url = String.format("jdbc:%s://%s:%d/%s?useSSL=%s", Config.driver, Config.host, Config.port, Config.database, Config.use_ssl ? "true" : "false");
        PiggyBank.logger.info("Connecting to database...");

        try
        {
            conn = DriverManager.getConnection(url, Config.username, Config.password);

            // Create Table if not exists
            try (PreparedStatement prep = conn.prepareStatement(create_table))
            {
                // With auto-commit on, each statement commits by itself. Every later method sets
                // it again before running its statement.
                conn.setAutoCommit(true);
                prep.executeUpdate();
            }
            catch(SQLException e)
            {
                // A failed table creation is only printed, and the open connection is still kept
                // and returned.
                e.printStackTrace();
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            // Clearing the field lets callers see null and makes checkConnection reconnect next
            // time.
            conn = null;
        }

        return conn;
    }

    public static void checkConnection()
    {
        try
        {
            if (conn == null || conn.isClosed()) conn = getConnection();
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }

    public static void createAccount(String owner, double balance)
    {
        boolean exists = false;

        checkConnection();
        // Without a connection, no account is created.
        if (conn == null) return;

        try (PreparedStatement prep = conn.prepareStatement(check_row))
        {
            conn.setAutoCommit(true);
            prep.setString(1, owner);
            ResultSet rs = prep.executeQuery();
            // next() is true only when a row matched the owner.
            exists = rs.next();
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

        // If the lookup threw, exists stays false and an insert is tried; the unique owner key
        // then stops a duplicate row.
        if (!exists)
        {
            try (PreparedStatement prep = conn.prepareStatement(insert_row))
            {
                conn.setAutoCommit(true);
                prep.setString(1, owner);
                prep.setDouble(2, balance);
                prep.executeUpdate();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            if (Config.debug) PiggyBank.logger.info(String.format("Created account (owner = %s, balance = %.2f)", owner, balance));
        }
    }

    public static double readBalance(String owner)
    {
        // Return 0 if argument is null
        if (owner == null) return 0;

        boolean exists = false;

        checkConnection();
        // A null owner, no connection, no matching row and a SQL error all give 0.0, so a missing
        // account reads the same as an empty one.
        if (conn == null) return 0.0;

        try
        {
            try (PreparedStatement prep = conn.prepareStatement(check_row))
            {
                conn.setAutoCommit(true);

                // Substitutes ? with string value
                prep.setString(1, owner);

                ResultSet rs = prep.executeQuery();
                exists = rs.next();
                if (exists)
                {
                    // The id is read only for the debug message.
                    long id = rs.getLong("id");
                    double balance = rs.getDouble("balance");
                    if (Config.debug) PiggyBank.logger.info(String.format("Read account (id = %d, owner = %s, balance = %.2f)", id, owner, balance));
                    return balance;
                }
                else
                {
                    return 0.0;
                }
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

        return 0.0;
    }

    public static void updateBalance(String owner, double balance)
    {
        // id stays 0 unless the lookup finds a row, and it is used only in the debug message after
        // an update.
        int id = 0;
        boolean exists = false;

        checkConnection();
        if (conn == null) return;

        try (PreparedStatement prep = conn.prepareStatement(check_row))
        {
            conn.setAutoCommit(true);

            // Substitutes ? with string value
            prep.setString(1, owner);

            ResultSet rs = prep.executeQuery();
            exists = rs.next();
            if (exists) id = rs.getInt("id");
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

        // If a row does not exist yet, insert a new one
        if (!exists)
        {
            try (PreparedStatement prep = conn.prepareStatement(insert_row))
            {
                conn.setAutoCommit(true);
                prep.setString(1, owner);
                prep.setDouble(2, balance);
                prep.executeUpdate();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }

        // If a row exists, update it
        else
        {
            try (PreparedStatement prep = conn.prepareStatement(update_row))
            {
                conn.setAutoCommit(true);
                prep.setDouble(1, balance);
                prep.setString(2, owner);
                prep.executeUpdate();
                if (Config.debug) PiggyBank.logger.info(String.format("Updated account (id = %d, owner = %s, balance = %.2f)", id, owner, balance));
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void deleteAccount(String owner)
    {
        checkConnection();
        if (conn == null) return;

        try (PreparedStatement prep = conn.prepareStatement(delete_row))
        {
            conn.setAutoCommit(true);
            prep.setString(1, owner);
            // Deleting an owner that has no row affects nothing and raises no error.
            prep.executeUpdate();
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }
}
