package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.logic.CompassItem;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps the GPS compass item from being moved through inventory clicks or drops, and ends
 * navigation when it leaves the player.
 */
public class CompassItemListener implements Listener {

    @EventHandler
    public void onPlayerCompassEvent(final InventoryClickEvent event) {
        if (event == null || event.getWhoClicked() == null) return;
        if (!(event.getWhoClicked() instanceof Player)) return;

        //These compass items cannot be transfered or modified even in an inventory
        if (event.isShiftClick() && CompassItem.equals(event.getCurrentItem())) {
            // A shift-click would move the compass to another inventory in one step, so it is
            // refused before the cursor checks below.
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);
            return;
        }

        ItemStack cursor = event.getCursor();

        // Only named items in the cursor can be the compass
        if (cursor == null || !cursor.hasItemMeta() || !cursor.getItemMeta().hasDisplayName()) return;

        // The display name checks above run first, so CompassItem.equals only sees named items.
        if (CompassItem.equals(cursor)) {
            // If cursor is outside the inventory window and gps is turned on
            if (event.getSlotType() == InventoryType.SlotType.OUTSIDE) {
                // A click outside the window drops the cursor item, so losing the compass this way
                // ends navigation.
                PlayerData playerData = PlayerData.getPlayerData((Player) event.getWhoClicked());
                if (playerData.isGpsActive()) {
                    playerData.exitNavigation();
                }
            } else {
                // Prevent from placing the compass somewhere else
                if (event.getRawSlot() == event.getSlot()) {
                    event.setCancelled(true);
                    event.setResult(Event.Result.DENY);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerCompassEvent(final PlayerDropItemEvent event) {
        if (event == null || event.getItemDrop() == null || event.getItemDrop().getItemStack() == null) return;
        ItemStack itemStack = event.getItemDrop().getItemStack();

        // Only named dropped items can be the compass
        if (!itemStack.hasItemMeta() || !itemStack.getItemMeta().hasDisplayName()) return;

        if (CompassItem.equals(itemStack)) {
            event.getItemDrop().remove();

            PlayerData playerData = PlayerData.getPlayerData(event.getPlayer());
            if (playerData.isGpsActive()) {
                playerData.exitNavigation();
            }
        }
    }
}
