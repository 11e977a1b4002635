// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap.markers;

public interface CircleMarker {

    void setLabel(String label, boolean markup);

    void setFillStyle(double opacity, int rgb);

    void setLineStyle(int weight, double opacity, int rgb);
}
