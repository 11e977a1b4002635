// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.boss;

public enum BarStyle {
    SEGMENTED_6,
    SEGMENTED_10,
    SEGMENTED_12,
    SEGMENTED_20,
    SOLID
}
