/*
 * Stand-in for Bukkit's RemoteConsoleCommandSender: the stand-in host has no remote console.
 */
package org.bukkit.command;

public interface RemoteConsoleCommandSender extends CommandSender
{
}
