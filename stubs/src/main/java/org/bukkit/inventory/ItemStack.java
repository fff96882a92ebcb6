/*
 * Stand-in for Bukkit's ItemStack: a material, an amount and a meta. Two stacks are equal when all three
 * are; an empty meta equals no meta.
 */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack( Material type, int amount )
    {
        this.type = type;
        this.amount = amount;
    }

    public Material getType()
    {
        return type;
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount( int amount )
    {
        this.amount = amount;
    }

    public int getMaxStackSize()
    {
        return type.getMaxStackSize();
    }

    public ItemMeta getItemMeta()
    {
        if( meta != null ) return meta.clone();
        // Never null here, even for air, for which Bukkit's getItemMeta returns null.
        return type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
    }

    public boolean setItemMeta( ItemMeta meta )
    {
        this.meta = meta == null || meta.equals( new ItemStack( type, 1 ).getItemMeta() ) ? null : meta.clone();
        // Always true here; Bukkit's returns false when the meta does not apply to the material.
        return true;
    }

    @Deprecated
    public void setDurability( short durability )
    {
        ItemMeta meta = getItemMeta();
        meta.setDamage( durability );
        setItemMeta( meta );
    }

    public void addUnsafeEnchantment( Enchantment enchantment, int level )
    {
        ItemMeta meta = getItemMeta();
        meta.addEnchant( enchantment, level, true );
        setItemMeta( meta );
    }

    /**
     * Equal but for the amount.
     */
    public boolean isSimilar( ItemStack other )
    {
        return other != null && type == other.type && Objects.equals( meta, other.meta );
    }

    @Override
    public boolean equals( Object other )
    {
        return other instanceof ItemStack item && amount == item.amount && isSimilar( item );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( type, amount, meta );
    }

    @Override
    public ItemStack clone()
    {
        ItemStack item = new ItemStack( type, amount );
        item.setItemMeta( meta );
        return item;
    }

    @Override
    public String toString()
    {
        return amount + " " + type.getKey() + (meta != null && meta.getDisplayName() != null ? " \"" + meta.getDisplayName() + "\"" : "");
    }
}
