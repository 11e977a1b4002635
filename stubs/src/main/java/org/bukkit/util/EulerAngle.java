// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.util;

/**
 * Rotations in radians around the x, y and z axes.
 */
public class EulerAngle {

    private final double x;
    private final double y;
    private final double z;

    public EulerAngle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "EulerAngle{" + x + "," + y + "," + z + "}";
    }
}
