/*
 * Registers each given listener with the Bukkit plugin manager under the main plugin, in argument
 * order.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;

import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public final class EventRegistry {

    public static void registerEvents(Main main, Listener...listeners) {
        Stream.of(listeners)
                .forEach(listener -> Bukkit.getPluginManager().registerEvents(listener, main));
    }
}
