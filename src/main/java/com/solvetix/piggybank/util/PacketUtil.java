package com.solvetix.piggybank.util;

import org.bukkit.entity.Player;

public class PacketUtil
{
    /**
     * Brings the player's client back in step after the use of an item was cancelled: the client has
     * already shown the use, so it is sent the player's inventory again.
     */
    public static void sendEntityStatus( Player player )
    {
        player.updateInventory();
    }
}
