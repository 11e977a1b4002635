// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

    /**
     * The first empty slot, or -1 when the inventory is full.
     */
    int firstEmpty();

    void setItem(int index, ItemStack item);

    /**
     * Returns the items that did not fit, by argument index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /**
     * Removes every stack similar to the item.
     */
    void remove(ItemStack item);

    ItemStack getItemInHand();

    int getHeldItemSlot();
}
