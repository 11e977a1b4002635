// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

public enum Particle {
    REDSTONE;

    /**
     * As on 1.12, redstone dust takes no data object.
     */
    public Class<?> getDataType() {
        return Void.class;
    }
}
