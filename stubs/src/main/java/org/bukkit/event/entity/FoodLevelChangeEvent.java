// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class FoodLevelChangeEvent extends Event implements Cancellable {

    private static final HandlerList handlers = new HandlerList();

    private final HumanEntity entity;
    /**
     * Fixed at construction here, while Bukkit's event also has setFoodLevel so a listener can
     * change the new level.
     */
    private final int foodLevel;
    private boolean cancelled;

    public FoodLevelChangeEvent(HumanEntity entity, int foodLevel) {
        this.entity = entity;
        this.foodLevel = foodLevel;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    /**
     * The level the food would change to.
     */
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
