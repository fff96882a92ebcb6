/*
 * Stand-in for MVdWPlaceholderAPI's PlaceholderReplaceEvent.
 */
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlaceholderReplaceEvent
{
    private final OfflinePlayer player;

    public PlaceholderReplaceEvent( OfflinePlayer player )
    {
        this.player = player;
    }

    /**
     * The online player, or null.
     */
    public Player getPlayer()
    {
        return player.getPlayer();
    }
}
