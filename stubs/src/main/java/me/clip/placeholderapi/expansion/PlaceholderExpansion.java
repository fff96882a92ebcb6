/*
 * Stand-in for PlaceholderAPI's PlaceholderExpansion: register() hands the expansion to the stand-in
 * PlaceholderAPI, which asks onRequest for each %identifier_params%.
 */
package me.clip.placeholderapi.expansion;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion
{
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String getRequiredPlugin()
    {
        return null;
    }

    public List<String> getPlaceholders()
    {
        return List.of();
    }

    public boolean persist()
    {
        return false;
    }

    public String onRequest( OfflinePlayer player, String params )
    {
        return null;
    }

    public boolean register()
    {
        return PlaceholderAPI.registerExpansion( this );
    }
}
