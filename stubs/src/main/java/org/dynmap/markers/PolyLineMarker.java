// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap.markers;

public interface PolyLineMarker {

    void setLineStyle(int weight, double opacity, int rgb);

    /**
     * Sets corner n, appending it when n is past the last corner.
     */
    void setCornerLocation(int n, double x, double y, double z);
}
