/*
 * Stand-in for Bukkit's Material: only the materials the project's defaults, tests and README use.
 */
package org.bukkit;

import java.util.Locale;

public enum Material
{
    DEAD_BUSH, DIRT, GOLD_BLOCK, GOLD_INGOT, GOLD_NUGGET, WRITTEN_BOOK;

    /**
     * Takes "minecraft:dead_bush" as well as "DEAD_BUSH"; null when there is no such material.
     */
    public static Material matchMaterial( String name )
    {
        String key = name.toUpperCase( Locale.ROOT ).replaceFirst( "^MINECRAFT:", "" );
        for( Material material : values() )
            if( material.name().equals( key ) ) return material;
        return null;
    }

    public NamespacedKey getKey()
    {
        return new NamespacedKey( "minecraft", name().toLowerCase( Locale.ROOT ) );
    }

    public int getMaxStackSize()
    {
        return this == WRITTEN_BOOK ? 16 : 64;
    }
}
