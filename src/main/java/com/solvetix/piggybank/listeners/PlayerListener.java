package com.solvetix.piggybank.listeners;

import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.util.PacketUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Cancels right-clicks on blocks made while holding a configured currency item, unless
 * Config.allow_item_use is set.
 */
public class PlayerListener implements Listener {
	/**
	 * HIGHEST runs after the lower priorities, so this cancel outlasts earlier handlers and is
	 * what MONITOR listeners see. ignoreCancelled is not set, so already cancelled events are
	 * checked too.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteractEvent(PlayerInteractEvent event) {

		// Only RIGHT_CLICK_BLOCK is handled. Clicks in the air and left clicks pass unchanged.
		Action action = event.getAction();

		// only right clicks on blocks are handled
		if (!action.equals(Action.RIGHT_CLICK_BLOCK))
			return;

		// item use is allowed
		if (Config.allow_item_use)
			return;

		// get the item used
		ItemStack item = event.getItem();

		// no item, nothing to check
		if (item == null)
			return;

		// The clone keeps setAmount(1) from shrinking the player's real stack. ItemStack equality
		// includes the amount, so a held stack of 64 is looked up as 1. Keys in currency_items
		// must therefore have amount 1 to match.
		item = item.clone();

		// for lookup, the amount is irrelevant
		item.setAmount(1);

		// is in the currency map?
		if (Config.currency_items.containsKey(item)) {

			// send an entity status update to the player
			PacketUtil.sendEntityStatus(event.getPlayer());

			// block the use of currency items on blocks
			event.setCancelled(true);
		}
	}
}
