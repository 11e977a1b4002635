// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    /**
     * Null when no plugin of that name is loaded.
     */
    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    /**
     * Registers the listener's EventHandler methods.
     */
    void registerEvents(Listener listener, Plugin plugin);

    /**
     * Hands the event to every registered handler that takes its type, on the calling thread.
     */
    void callEvent(Event event);
}
