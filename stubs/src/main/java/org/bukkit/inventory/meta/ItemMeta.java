/*
 * Stand-in for Bukkit's ItemMeta (every item's meta is Damageable, as on a 1.20 server).
 */
package org.bukkit.inventory.meta;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Damageable, Cloneable
{
    private String displayName;
    private List<String> lore;
    private HashMap<Enchantment, Integer> enchants = new HashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf( ItemFlag.class );
    private boolean unbreakable;
    private Integer customModelData;
    private int damage;

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName( String name )
    {
        displayName = name;
    }

    public void setLore( List<String> lore )
    {
        this.lore = lore == null ? null : List.copyOf( lore );
    }

    public boolean addEnchant( Enchantment enchantment, int level, boolean ignoreLevelRestriction )
    {
        // The restriction flag is ignored here. When it is false, Bukkit's adds nothing outside
        // the enchantment's level range and returns false, and its result is true whenever the
        // level changes, not only when the enchantment was absent.
        return enchants.put( enchantment, level ) == null;
    }

    public void addItemFlags( ItemFlag... itemFlags )
    {
        flags.addAll( Arrays.asList( itemFlags ) );
    }

    public boolean isUnbreakable()
    {
        return unbreakable;
    }

    public void setUnbreakable( boolean unbreakable )
    {
        this.unbreakable = unbreakable;
    }

    public void setCustomModelData( Integer data )
    {
        customModelData = data;
    }

    @Override
    public int getDamage()
    {
        return damage;
    }

    @Override
    public void setDamage( int damage )
    {
        this.damage = damage;
    }

    protected List<Object> fields()
    {
        return Arrays.asList( displayName, lore, enchants, flags, unbreakable, customModelData, damage );
    }

    @Override
    public boolean equals( Object other )
    {
        return other != null && other.getClass() == getClass() && fields().equals( ((ItemMeta) other).fields() );
    }

    @Override
    public int hashCode()
    {
        return fields().hashCode();
    }

    @Override
    @SuppressWarnings( "unchecked" )
    public ItemMeta clone()
    {
        try
        {
            ItemMeta meta = (ItemMeta) super.clone();
            meta.enchants = (HashMap<Enchantment, Integer>) enchants.clone();
            meta.flags = flags.clone();
            return meta;
        }
        catch( CloneNotSupportedException e )
        {
            throw new AssertionError( e );
        }
    }
}
