// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event.inventory;

public final class InventoryType {

    private InventoryType() {
    }

    public enum SlotType {
        OUTSIDE
    }
}
