// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerDropItemEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();

    private final Item drop;

    public PlayerDropItemEvent(Player player, Item drop) {
        super(player);
        this.drop = drop;
    }

    public Item getItemDrop() {
        return drop;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
