/*
 * Stand-in for Bukkit's Action: the right clicks the stand-in host's console makes.
 */
package org.bukkit.event.block;

public enum Action
{
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
