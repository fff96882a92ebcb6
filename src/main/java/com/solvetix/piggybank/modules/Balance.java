package com.solvetix.piggybank.modules;

import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.util.MessageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The currency items a player carries: what they are worth, and exchanging them for the fewest items.
 */
public class Balance
{
	/**
	 * The value of one item of the stack, or null when it is no currency item. Keys in
	 * Config.currency_items have amount 1, so a one-item copy is looked up.
	 */
	private static Double valueOf(ItemStack item)
	{
		if (item == null) return null;
		ItemStack one = item.clone();
		one.setAmount(1);
		return Config.currency_items.get(one);
	}

	public static boolean isCurrencyItem(ItemStack item)
	{
		return valueOf(item) != null;
	}

	/**
	 * Online players are counted from their inventory, offline players from their data file.
	 */
	public static double countAll(OfflinePlayer op)
	{
		Player player = op.getPlayer();
		if (player == null) {
			return PlayerData.valueOfInventory(op.getUniqueId());
		}
		double amount = 0.0D;
		for (ItemStack item : player.getInventory().getContents()) {
			Double value = valueOf(item);
			if (value != null) {
				amount += item.getAmount() * value;
			}
		}
		return amount;
	}

	/**
	 * Takes every currency item and gives the same value back in the fewest items, highest value first.
	 * What does not fit in the inventory is dropped at the player's feet.
	 */
	public static void exchange(Player player)
	{
		PlayerInventory inventory = player.getInventory();
		ItemStack[] contents = inventory.getContents();
		double total = 0.0D;
		for (int i = 0; i < contents.length; i++) {
			Double value = valueOf(contents[i]);
			if (value != null) {
				total += contents[i].getAmount() * value;
				inventory.setItem(i, null);
			}
		}

		List<Map.Entry<ItemStack, Double>> items = new ArrayList<>(Config.currency_items.entrySet());
		items.sort(Map.Entry.comparingByValue(Comparator.reverseOrder()));
		for (Map.Entry<ItemStack, Double> entry : items) {
			// items worth nothing can't make up any value
			if (entry.getValue() <= 0) continue;
			// the small epsilon keeps rounding errors of fractional values from losing an item
			int count = (int) Math.floor(total / entry.getValue() + 1e-9);
			total -= count * entry.getValue();
			while (count > 0) {
				ItemStack stack = entry.getKey().clone();
				stack.setAmount(Math.min(count, stack.getMaxStackSize()));
				count -= stack.getAmount();
				for (ItemStack left : inventory.addItem(stack).values()) {
					player.getWorld().dropItemNaturally(player.getLocation(), left);
				}
			}
		}

		MessageUtil.sendMessage(player, "command.exchange.success", Config.locale);
	}
}
