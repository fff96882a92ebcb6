/*
 * Stand-in for MVdWPlaceholderAPI: keeps the registered placeholders and replaces {name} in a text for an
 * online player with what its replacer answers.
 */
package be.maximvdw.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI
{
    private static final Pattern PLACEHOLDER = Pattern.compile( "\\{([^{}]+)}" );
    private static final Map<String, PlaceholderReplacer> replacers = new HashMap<>();

    public static boolean registerPlaceholder( Plugin plugin, String placeholder, PlaceholderReplacer replacer )
    {
        replacers.put( placeholder, replacer );
        return true;
    }

    public static String replacePlaceholders( OfflinePlayer player, String text )
    {
        return PLACEHOLDER.matcher( text ).replaceAll( match -> {
            PlaceholderReplacer replacer = replacers.get( match.group( 1 ) );
            String value = replacer != null ? replacer.onPlaceholderReplace( new PlaceholderReplaceEvent( player ) ) : null;
            return Matcher.quoteReplacement( value != null ? value : match.group() );
        } );
    }
}
