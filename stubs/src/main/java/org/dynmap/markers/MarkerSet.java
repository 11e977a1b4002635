// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap.markers;

public interface MarkerSet {

    void deleteMarkerSet();

    CircleMarker createCircleMarker(String id, String label, boolean markup, String world, double x, double y, double z, double xRadius, double zRadius, boolean persistent);

    PolyLineMarker createPolyLineMarker(String id, String label, boolean markup, String world, double[] x, double[] y, double[] z, boolean persistent);
}
