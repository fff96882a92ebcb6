/*
 * Routes each balance operation to one of two back ends, chosen by Config.sql at call time: the
 * database storage when it is set, otherwise FakeAccount for named accounts or PlayerData for
 * players. Each operation has a String overload for named accounts and an OfflinePlayer overload
 * that keys the account by the player's UUID. That UUID is passed to the database in its string
 * form. Outside SQL mode, create and update do the same write.
 */
package com.solvetix.piggybank.modules;

import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.storage.DatabaseStorage;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Account
{
	/**
	 * True when the stored balance is at least amount, so a balance of 5 passes for 5 but not for
	 * 5.01. In file mode an unknown name is first added to FakeAccount at 0.
	 */
	static public boolean hasBalance(String fake_account, double amount)
	{
		if ( Config.sql ) {
			return DatabaseStorage.readBalance(fake_account) >= amount;
		} else {
			return FakeAccount.getBalance(fake_account) >= amount;
		}
	}

	/**
	 * For a player in file mode the balance comes from PlayerData, which reads the live container
	 * or the saved player file rather than the database.
	 */
	static public boolean hasBalance(OfflinePlayer op, double amount)
	{
		UUID uuid = op.getUniqueId();
		if ( Config.sql ) {
			return DatabaseStorage.readBalance(uuid.toString()) >= amount;
		} else {
			return PlayerData.readBalance(uuid) >= amount;
		}
	}

	static public void createBalance(String fake_account, double amount)
	{
		if ( Config.sql ) {
			DatabaseStorage.createAccount(fake_account, amount);
		} else {
			FakeAccount.setBalance(fake_account, amount);
		}
	}

	static public void createBalance(OfflinePlayer op, double amount)
	{
		UUID uuid = op.getUniqueId();
		if ( Config.sql ) {
			DatabaseStorage.createAccount(uuid.toString(), amount);
		} else {
			PlayerData.writeBalance(uuid, amount);
		}
	}

	static public double readBalance(String fake_account)
	{
		if ( Config.sql ) {
			return DatabaseStorage.readBalance(fake_account);
		} else {
			return FakeAccount.getBalance(fake_account);
		}
	}

	static public double readBalance(OfflinePlayer op)
	{
		UUID uuid = op.getUniqueId();
		if ( Config.sql ) {
			return DatabaseStorage.readBalance(uuid.toString());
		} else {
			return PlayerData.readBalance(uuid);
		}
	}

	static public void updateBalance(String fake_account, double amount)
	{
		if ( Config.sql ) {
			DatabaseStorage.updateBalance(fake_account, amount);
		} else {
			FakeAccount.setBalance(fake_account, amount);
		}
	}

	static public void updateBalance(OfflinePlayer op, double amount)
	{
		UUID uuid = op.getUniqueId();
		if ( Config.sql ) {
			DatabaseStorage.updateBalance(uuid.toString(), amount);
		} else {
			PlayerData.writeBalance(uuid, amount);
		}
	}

	static public void deleteAccount(String fake_account)
	{
		if ( Config.sql ) {
			DatabaseStorage.deleteAccount(fake_account);
		} else {
			FakeAccount.removeAccount(fake_account);
		}
	}

	static public void deleteAccount(OfflinePlayer op)
	{
		UUID uuid = op.getUniqueId();
		if ( Config.sql ) {
			DatabaseStorage.deleteAccount(uuid.toString());
		} else {
			PlayerData.removeBalance(uuid);
		}
	}
}
