/*
 * Stand-in for PlaceholderAPI: keeps the registered expansions and replaces %identifier_params% in a text
 * with what the expansion answers, leaving placeholders it does not answer as they are.
 */
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class PlaceholderAPI
{
    private static final Pattern PLACEHOLDER = Pattern.compile( "%([^%_]+)_([^%]+)%" );
    private static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public static boolean registerExpansion( PlaceholderExpansion expansion )
    {
        expansions.put( expansion.getIdentifier().toLowerCase( Locale.ROOT ), expansion );
        return true;
    }

    public static String setPlaceholders( OfflinePlayer player, String text )
    {
        return PLACEHOLDER.matcher( text ).replaceAll( match -> {
            PlaceholderExpansion expansion = expansions.get( match.group( 1 ).toLowerCase( Locale.ROOT ) );
            String value = expansion != null ? expansion.onRequest( player, match.group( 2 ) ) : null;
            return Matcher.quoteReplacement( value != null ? value : match.group() );
        } );
    }
}
