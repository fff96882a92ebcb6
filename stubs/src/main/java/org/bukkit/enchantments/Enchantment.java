/*
 * Stand-in for Bukkit's Enchantment: only the enchantments the project's defaults and tests use.
 */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class Enchantment
{
    private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();

    static
    {
        for( String name : new String[]{ "knockback", "unbreaking" } )
            byKey.put( new NamespacedKey( "minecraft", name ), new Enchantment() );
    }

    public static Enchantment getByKey( NamespacedKey key )
    {
        return byKey.get( key );
    }
}
