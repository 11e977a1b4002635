// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the server thread, counted in ticks of 50 ms.
 */
public interface BukkitScheduler {

    BukkitTask runTask(Plugin plugin, Runnable task);

    /**
     * Runs the task off the server thread.
     */
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    /**
     * Returns the task id.
     */
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task);
}
