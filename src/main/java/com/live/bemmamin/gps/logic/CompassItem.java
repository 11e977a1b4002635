/*
 * Static helpers for the configured compass item. They give one into the first empty slot,
 * recognise it by type, display name and lore, point the player's compass at a target, and remove
 * matching stacks. The item is rebuilt from current config on each call, so after a config change
 * older compasses no longer match equals or removeCompass.
 */
package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.Vars;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CompassItem {

    public static void giveCompass(Player player) {
        // Both the item feature and the give option must be enabled.
        if(!Vars.getInstance().isCompassItemEnabled() || !Vars.getInstance().isGiveCompass()) return;

        int emptySlot = player.getInventory().firstEmpty();
        // firstEmpty returns -1 for a full inventory, in which case no compass is given and
        // nothing signals it.
        if(emptySlot != -1) player.getInventory().setItem(emptySlot, getCompassItemStack());
    }

    /**
     * A compass counts as this item only when its name and lore equal the configured ones exactly.
     */
    public static boolean equals(ItemStack compass) {
        return compass != null &&
                compass.getType() == Material.COMPASS &&
                Vars.getInstance().getCompassItemName().equals(compass.getItemMeta().getDisplayName()) &&
                Vars.getInstance().getCompassItemLore().equals(compass.getItemMeta().getLore());
    }

    public static void setCompassTarget(Player player, Location target) {
        if(!Vars.getInstance().isCompassItemEnabled()) return;
        player.setCompassTarget(target);
    }

    /**
     * Removes stacks that match a freshly built compass item.
     */
    public static void removeCompass(Player player) {
        player.getInventory().remove(getCompassItemStack());
    }

    private static ItemStack getCompassItemStack() {
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta compassMeta = compass.getItemMeta();
        compassMeta.setDisplayName(Vars.getInstance().getCompassItemName());
        compassMeta.setLore(Vars.getInstance().getCompassItemLore());
        compass.setItemMeta(compassMeta);
        return compass;
    }

    /**
     * Uses the same empty-slot check that giveCompass uses.
     */
    static boolean canGiveCompass(Player player) {
        return player.getInventory().firstEmpty() != -1;
    }
}
