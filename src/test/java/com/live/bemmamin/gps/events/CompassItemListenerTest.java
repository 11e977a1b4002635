/*
 * Checks that CompassItemListener leaves a click with no item on the cursor uncancelled.
 */
package com.live.bemmamin.gps.events;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.live.bemmamin.gps.Recorder;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.junit.jupiter.api.Test;

class CompassItemListenerTest {

    @Test
    void clickWithAnEmptyCursorIsLeftAlone() {
        // The Recorder player answers every call with null or false, and the last two arguments
        // are null.
        InventoryClickEvent event = new InventoryClickEvent(new Recorder().make(Player.class),
                InventoryType.SlotType.OUTSIDE, -999, -999, false, null, null);

        new CompassItemListener().onPlayerCompassEvent(event);

        assertFalse(event.isCancelled());
    }
}
