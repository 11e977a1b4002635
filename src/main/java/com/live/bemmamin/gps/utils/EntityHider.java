package com.live.bemmamin.gps.utils;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Hides entities, such as GPS arrow stands, from single players through the server's own entity
 * visibility.
 */
public class EntityHider {

    private final Plugin plugin;

    /**
     * Only BLACKLIST exists: entities are seen by everyone unless hidden from a player.
     */
    public enum Policy {
        BLACKLIST
    }

    public EntityHider(Plugin plugin, Policy policy) {
        this.plugin = plugin;
    }

    public void hideEntity(Player observer, Entity entity) {
        observer.hideEntity(plugin, entity);
    }

    public void showEntity(Player observer, Entity entity) {
        observer.showEntity(plugin, entity);
    }
}
