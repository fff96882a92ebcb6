package com.solvetix.piggybank.listeners;

import com.solvetix.piggybank.PiggyBank;
import com.solvetix.piggybank.config.Config;
import com.solvetix.piggybank.storage.LocaleStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.RemoteConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.TabCompleteEvent;

/**
 * Offers tab completions for the bank and prefix commands. Each branch fills a map from completion
 * text to [permission, flag]. A flag of "true" marks a placeholder such as <amount>, and any other
 * flag marks a subcommand or player name. buildCompletions then filters the map against the buffer
 * and the sender's permissions.
 */
public class CommandListener implements Listener {

	// tab completion for the bank commands, for players, consoles and other senders
	@EventHandler(priority = EventPriority.NORMAL)
	public void onTabComplete(TabCompleteEvent event) {
		// An event cancelled by an earlier listener is left untouched, so its completions are
		// never overwritten here.
		if (event.isCancelled())
			return;

		// Player buffers are matched with a leading slash, and console and other senders without
		// one, so the guard below accepts both spellings of every command.
		String buffer = event.getBuffer();
		// Every prefix ends in a space, so nothing is completed until the command name is followed
		// by a space. A bare "/bank" returns here.
		if (!(buffer.startsWith("/bank ")
				|| buffer.startsWith("bank ")
				|| buffer.startsWith("/pay ")
				|| buffer.startsWith("pay ")
				|| buffer.startsWith("/deposit ")
				|| buffer.startsWith("deposit ")
				|| buffer.startsWith("/withdraw ")
				|| buffer.startsWith("withdraw ")
				|| buffer.startsWith("/balance ")
				|| buffer.startsWith("balance ")
				|| buffer.startsWith("/" + PiggyBank.prefix + " ")
				|| buffer.startsWith(PiggyBank.prefix + " ")
			))
			return;

		// get the command sender
		CommandSender sender = event.getSender();

		// the completions map
		Map<String, List<String>> map = new HashMap<>();

		// the command being completed
		String cmd = "";

		// Branch order matters. The exact regex matches for "<sub> <name> " and "<sub> " come
		// first, and the startsWith("/bank ") catch-all comes last, so a partly typed subcommand
		// such as "/bank de" still gets suggestions. matches() needs the whole buffer to match, so
		// "/bank pay Steve " reaches the amount branch only with exactly one trailing space.
		// Without the balance.others permission, "/bank balance " falls through to the catch-all.
		if (sender instanceof Player player) {
			// bank pay <player> <amount>
			if (buffer.matches("/bank pay [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".pay", "true"));

			// bank transfer <player> <amount>
			} else if (buffer.matches("/bank transfer [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".transfer", "true"));

			// bank add <player> <amount>
			} else if (buffer.matches("/bank add [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".add", "true"));

			// bank remove <player> <amount>
			} else if (buffer.matches("/bank remove [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".remove", "true"));

			// bank set <player> <amount>
			} else if (buffer.matches("/bank set [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".set", "true"));

			// bank deposit
			} else if (buffer.matches("/bank deposit ")) {
				// track the command
				cmd = buffer;

				// 'all' is a valid parameter
				map.put(LocaleStorage.translate("parameter.all", Config.locale), Arrays.asList(PiggyBank.prefix + ".deposit", "true"));

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".deposit", "true"));

			// bank withdraw
			} else if (buffer.matches("/bank withdraw ")) {
				// track the command
				cmd = buffer;

				// 'all' is a valid parameter
				map.put(LocaleStorage.translate("parameter.all", Config.locale), Arrays.asList(PiggyBank.prefix + ".withdraw", "true"));

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".withdraw", "true"));

			// bank balance <player>
			} else if (buffer.matches("/bank balance ") && player.hasPermission(PiggyBank.prefix + ".balance.others")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player is the parameter. Use the player name
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				}

			// bank pay <playername>
			} else if (buffer.matches("/bank pay ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".pay", "false"));
				}

			// bank transfer <playername>
			} else if (buffer.matches("/bank transfer ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".transfer", "false"));
				}

			// bank add <playername>
			} else if (buffer.matches("/bank add ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				}

			// bank remove <playername>
			} else if (buffer.matches("/bank remove ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				}

			// bank set <playername>
			} else if (buffer.matches("/bank set ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				}


			// /bank
			} else if (buffer.startsWith("/bank ")) {

				// track the command
				cmd = "/bank ";

				// put 'subcommand' and its 'permission'. "false" marks it as a subcommand, not a parameter
				map.put(LocaleStorage.translate("command.deposit", Config.locale), Arrays.asList(PiggyBank.prefix + ".deposit", "false"));
				map.put(LocaleStorage.translate("command.withdraw", Config.locale), Arrays.asList(PiggyBank.prefix + ".withdraw", "false"));
				map.put(LocaleStorage.translate("command.transfer", Config.locale), Arrays.asList(PiggyBank.prefix + ".transfer", "false"));
				map.put(LocaleStorage.translate("command.pay", Config.locale), Arrays.asList(PiggyBank.prefix + ".pay", "false"));
				map.put(LocaleStorage.translate("command.add", Config.locale), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				map.put(LocaleStorage.translate("command.remove", Config.locale), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				map.put(LocaleStorage.translate("command.set", Config.locale), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				map.put(LocaleStorage.translate("command.balance", Config.locale), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				map.put(LocaleStorage.translate("command.baltop", Config.locale), Arrays.asList(PiggyBank.prefix + ".baltop", "false"));
				// Keys are the translated words, so the suggestions follow Config.locale. If two
				// translations are equal, the later put replaces the earlier entry.
				map.put(LocaleStorage.translate("command.help", Config.locale), Arrays.asList(PiggyBank.prefix + ".help", "false"));

			// /piggybank
			} else if (buffer.startsWith("/" + PiggyBank.prefix + " ")) {
				// track the command
				cmd = "/" + PiggyBank.prefix + " ";

				// put 'subcommand' and its 'permission'. "false" marks it as a subcommand, not a parameter
				map.put(LocaleStorage.translate("command.reload", Config.locale), Arrays.asList(PiggyBank.prefix + ".reload", "false"));
			}

		// other senders that are neither players nor consoles
		} else if (!(sender instanceof ConsoleCommandSender) && !(sender instanceof RemoteConsoleCommandSender)) {

			// bank add <player> <amount>
			if (buffer.matches("bank add [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".add", "true"));

			// bank remove <player> <amount>
			} else if (buffer.matches("bank remove [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".remove", "true"));

			// bank set <player> <amount>
			} else if (buffer.matches("bank set [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".set", "true"));

			// bank balance <player>
			} else if (buffer.matches("bank balance ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player is the parameter. Use the player name
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				}

			// bank add <playername>
			} else if (buffer.matches("bank add ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				}

			// bank remove <playername>
			} else if (buffer.matches("bank remove ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				}

			// bank set <playername>
			} else if (buffer.matches("bank set ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				}


			// bank
			} else if (buffer.startsWith("bank ")) {

				// track the command
				cmd = "bank ";

				// put 'subcommand' and its 'permission'. "false" marks it as a subcommand, not a parameter
				map.put(LocaleStorage.translate("command.add", Config.locale), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				// Other senders get a shorter list with no deposit, withdraw, transfer, pay or
				// help. buildCompletions gives non-players every key, so this map alone decides
				// what they see.
				map.put(LocaleStorage.translate("command.remove", Config.locale), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				map.put(LocaleStorage.translate("command.set", Config.locale), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				map.put(LocaleStorage.translate("command.balance", Config.locale), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				map.put(LocaleStorage.translate("command.baltop", Config.locale), Arrays.asList(PiggyBank.prefix + ".baltop", "false"));
			}

		// console
		} else {

			// bank add <player> <amount>
			if (buffer.matches("bank add [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".add", "true"));

			// bank remove <player> <amount>
			} else if (buffer.matches("bank remove [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".remove", "true"));

			// bank set <player> <amount>
			} else if (buffer.matches("bank set [a-zA-Z0-9_]+ ")) {
				// track the command
				cmd = buffer;

				// the <amount> parameter and its permission
				map.put("<" + LocaleStorage.translate("parameter.amount", Config.locale) + ">", Arrays.asList(PiggyBank.prefix + ".set", "true"));

			// bank balance <player>
			} else if (buffer.matches("bank balance ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player is the parameter. Use the player name
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				}

			// bank add <playername>
			} else if (buffer.matches("bank add ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				}

			// bank remove <playername>
			} else if (buffer.matches("bank remove ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				}

			// bank set <playername>
			} else if (buffer.matches("bank set ")) {
				// track the command
				cmd = buffer;

				// iterate through the users and add them to the autocomplete
				for (Player p : PiggyBank.plugin.getServer().getOnlinePlayers()) {
					// player name with its permission
					map.put(p.getName(), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				}

			// bank
			} else if (buffer.startsWith("bank ")) {

				// track the command
				cmd = "bank ";

				// put 'subcommand' and its 'permission'. "false" marks it as a subcommand, not a parameter
				map.put(LocaleStorage.translate("command.add", Config.locale), Arrays.asList(PiggyBank.prefix + ".add", "false"));
				// The console gets the same admin subcommands as other senders, plus help.
				map.put(LocaleStorage.translate("command.remove", Config.locale), Arrays.asList(PiggyBank.prefix + ".remove", "false"));
				map.put(LocaleStorage.translate("command.set", Config.locale), Arrays.asList(PiggyBank.prefix + ".set", "false"));
				map.put(LocaleStorage.translate("command.balance", Config.locale), Arrays.asList(PiggyBank.prefix + ".balance", "false"));
				map.put(LocaleStorage.translate("command.baltop", Config.locale), Arrays.asList(PiggyBank.prefix + ".baltop", "false"));
				map.put(LocaleStorage.translate("command.help", Config.locale), Arrays.asList(PiggyBank.prefix + ".help", "false"));

			// piggybank
			} else if (buffer.startsWith(PiggyBank.prefix + " ")) {
				// track the command
				cmd = PiggyBank.prefix + " ";

				// put 'subcommand' and its 'permission'. "false" marks it as a subcommand, not a parameter
				map.put(LocaleStorage.translate("command.reload", Config.locale), Arrays.asList(PiggyBank.prefix + ".reload", "false"));
			}
		}

		// build and set the tab completions
		List<String> completions = buildCompletions(sender, buffer, cmd, map);
		// buildCompletions keeps a subcommand key when cmd + key contains the buffer. With cmd
		// "/bank " and buffer "/bank de", "/bank deposit" is kept and "/bank set" is dropped.
		// Placeholder keys are checked against cmd alone, and that equals the buffer, so they are
		// filtered only by permission. The result replaces the server's suggestions, such as
		// player names, only when it holds something or the buffer is exactly the completed command.
		if (!completions.isEmpty() || buffer.equals(cmd))
			event.setCompletions(completions);
	}

	// parses the map and builds the proper list of autocompletes
	// map contains the subcommand and permission
	public List<String> buildCompletions(CommandSender sender, String buffer, String cmd, Map<String, List<String>> map) {
		// the completions list
		List<String> completions = new ArrayList<>();

		// iterate through the keys in the map and evaluate them for inclusion in the completions
		for (String key : map.keySet()) {
			// get the options
			List<String> opts = map.get(key);

			// the permission required for this key
			String p = opts.get(0);

			// the true/false on whether or not this is a parameter
			boolean parameter = Boolean.parseBoolean(opts.get(1));

			// the key is the parameter. that's a wildcard, so don't include the base command
			String c = parameter ? cmd : cmd + key;

			// the command matches what the sender has typed in
			if (c.contains(buffer)) {
				// the sender is a player
				if (sender instanceof Player player) {
					// skip when a permission is required and the player neither has it nor is op
					if (!p.isEmpty() && !player.hasPermission(p) && !player.isOp())
						continue;

					// player can use this parameter, include it
					completions.add(key);

				// any other sender
				} else {
					// other senders get every completion
					completions.add(key);
				}
			}
		}

		// The order follows HashMap iteration, not the order of the puts.
		return completions;
	}
}
