// Stand-in for the usage-statistics client that the plug-in starts on enable; it sends nothing.
package com.live.bemmamin.gps;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The real client reports the server count of a plugin under its service id. No statistics
 * service is reached from here, so this one keeps the two values and sends nothing.
 */
public class MetricsLite {

    private final JavaPlugin plugin;
    private final int serviceId;

    public MetricsLite(JavaPlugin plugin, int serviceId) {
        this.plugin = plugin;
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        return "MetricsLite{" + plugin.getName() + ", " + serviceId + ", sends nothing}";
    }
}
