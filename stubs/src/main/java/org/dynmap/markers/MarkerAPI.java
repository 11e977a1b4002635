// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap.markers;

import java.util.Set;

public interface MarkerAPI {

    Set<MarkerIcon> getMarkerIcons();

    /**
     * Null when a set with that id exists already.
     */
    MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> icons, boolean persistent);
}
