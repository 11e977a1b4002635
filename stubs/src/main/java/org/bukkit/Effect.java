// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

public enum Effect {
    COLOURED_DUST,
    ENDER_SIGNAL
}
