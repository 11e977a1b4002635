// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

public enum Material {
    COMPASS,
    IRON_HOE,
    QUARTZ_BLOCK,
    STICK;

    /**
     * Matches a name in any case, with spaces or dashes for underscores; null when none matches.
     */
    public static Material matchMaterial(String name) {
        String filtered = name.toUpperCase(java.util.Locale.ENGLISH).replaceAll("[\\s-]", "_");
        for (Material material : values()) {
            if (material.name().equals(filtered)) return material;
        }
        return null;
    }
}
