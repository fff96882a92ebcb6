/*
 * Keeps named, non-player balances in a static TreeMap that onEnable fills from AccountStorage and
 * onDisable writes back whole. Reads and changes hold the class lock. setBalance also schedules an
 * async save of the entire map. Removals and the zero entries made by getBalance stay in memory
 * until the next save.
 */
package com.solvetix.piggybank.modules;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.storage.AccountStorage;

import java.util.TreeMap;

import org.bukkit.scheduler.BukkitRunnable;

public class FakeAccount
{
	private static TreeMap<String, Double> fake_accounts = new TreeMap<String, Double>();

	private static void loadAccounts()
	{
		fake_accounts = AccountStorage.loadAccountsFile();
	}

	private static void saveAccounts()
	{
		AccountStorage.saveAccountsFile(fake_accounts);
	}

	/**
	 * Saves the whole map on an async task, not just this entry, and only when the name is
	 * present. The task reads the map under the lock that guards its changes.
	 */
	private static void saveAccount(String accountName)
	{
		if (fake_accounts.containsKey(accountName)) {
			new BukkitRunnable() {
				public void run() {
					synchronized (FakeAccount.class) {
						AccountStorage.saveAccountsFile(fake_accounts);
					}
				}
			}.runTaskAsynchronously(PiggyBank.plugin);
		}
	}

	/**
	 * Unknown names get a stored balance of 0 on their first read, so a read alone grows the map.
	 */
	public static synchronized double getBalance(String accountName)
	{
		if (fake_accounts.containsKey(accountName)) {
			return fake_accounts.get(accountName);
		} else {
			fake_accounts.put(accountName, 0.0D);
			return 0.0D;
		}
	}

	public static synchronized void setBalance(String accountName, double balance)
	{
		if (fake_accounts.containsKey(accountName)) {
			fake_accounts.replace(accountName, balance);
		} else {
			fake_accounts.put(accountName, balance);
		}

		saveAccount(accountName);
	}

	/**
	 * Nothing is saved here; the removal reaches disk with the next setBalance or onDisable.
	 */
	public static synchronized void removeAccount(String accountName)
	{
		fake_accounts.remove(accountName);
	}

	public static void onEnable()
	{
		loadAccounts();
	}

	public static void onDisable()
	{
		saveAccounts();
	}
}
