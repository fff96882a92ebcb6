/*
 * Stand-in for Bukkit's PersistentDataContainer: values by key, written to the player's data file as
 * BukkitValues when the player quits.
 */
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer
{
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <T, Z> boolean has( NamespacedKey key, PersistentDataType<T, Z> type )
    {
        return type.getComplexType().isInstance( values.get( key ) );
    }

    public <T, Z> Z get( NamespacedKey key, PersistentDataType<T, Z> type )
    {
        // A value of another type gives null here, where Bukkit's get throws
        // IllegalArgumentException.
        return has( key, type ) ? type.getComplexType().cast( values.get( key ) ) : null;
    }

    public <T, Z> void set( NamespacedKey key, PersistentDataType<T, Z> type, Z value )
    {
        values.put( key, value );
    }

    public void remove( NamespacedKey key )
    {
        values.remove( key );
    }

    public Set<NamespacedKey> getKeys()
    {
        return values.keySet();
    }
}
