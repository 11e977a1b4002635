// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final HumanEntity whoClicked;
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final int slot;
    private final boolean shiftClick;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    /**
     * Event.Result has no ALLOW in this stub, so a click can only be denied or left at the
     * default, while Bukkit's result has three values.
     */
    private Result result = Result.DEFAULT;

    public InventoryClickEvent(HumanEntity whoClicked, InventoryType.SlotType slotType, int rawSlot, int slot, boolean shiftClick, ItemStack currentItem, ItemStack cursor) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
        this.rawSlot = rawSlot;
        this.slot = slot;
        this.shiftClick = shiftClick;
        this.currentItem = currentItem;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    /**
     * The slot number across the whole open view.
     */
    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * The slot number within the clicked inventory.
     */
    public int getSlot() {
        return slot;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public boolean isCancelled() {
        return result == Result.DENY;
    }

    @Override
    public void setCancelled(boolean cancel) {
        result = cancel ? Result.DENY : Result.DEFAULT;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
