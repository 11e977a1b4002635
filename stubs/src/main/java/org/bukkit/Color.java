// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

public final class Color {

    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red << 16 | green << 8 | blue);
    }

    @Override
    public String toString() {
        return "Color:" + Integer.toHexString(rgb);
    }
}
