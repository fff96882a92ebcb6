/*
 * Stand-in for Bukkit's NamespacedKey: "namespace:key", a plug-in's namespace being its lower-cased name.
 */
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey( String namespace, String key )
{
    public NamespacedKey( Plugin plugin, String key )
    {
        this( plugin.getName().toLowerCase( Locale.ROOT ), key );
    }

    public static NamespacedKey fromString( String string )
    {
        int colon = string.indexOf( ':' );
        // Without a colon this throws; Bukkit assumes the minecraft namespace.
        return new NamespacedKey( string.substring( 0, colon ), string.substring( colon + 1 ) );
    }

    @Override
    public String toString()
    {
        return namespace + ":" + key;
    }
}
