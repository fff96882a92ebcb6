/*
 * Stand-in for Bukkit's PlayerInventory (and Inventory): 36 slots, slot 0 being the held item.
 */
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory
{
    /**
     * 36 slots here; Bukkit's player inventory has 41, adding four armour slots and the off-hand.
     */
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents()
    {
        return contents.clone();
    }

    public ItemStack getItem( int index )
    {
        return contents[index];
    }

    public void setItem( int index, ItemStack item )
    {
        contents[index] = item;
    }

    /**
     * Fills stacks of the same item first, then empty slots; returns what did not fit by argument index.
     */
    public HashMap<Integer, ItemStack> addItem( ItemStack... items )
    {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for( int i = 0; i < items.length; i++ )
        {
            int amount = items[i].getAmount();
            for( boolean emptySlots : new boolean[]{ false, true } )
            {
                for( int slot = 0; slot < contents.length && amount > 0; slot++ )
                {
                    if( emptySlots ? contents[slot] != null : !items[i].isSimilar( contents[slot] ) ) continue;
                    if( emptySlots )
                    {
                        contents[slot] = items[i].clone();
                        contents[slot].setAmount( 0 );
                    }
                    int added = Math.min( amount, contents[slot].getMaxStackSize() - contents[slot].getAmount() );
                    contents[slot].setAmount( contents[slot].getAmount() + added );
                    amount -= added;
                }
            }
            if( amount > 0 )
            {
                ItemStack rest = items[i].clone();
                rest.setAmount( amount );
                leftover.put( i, rest );
            }
        }
        return leftover;
    }
}
