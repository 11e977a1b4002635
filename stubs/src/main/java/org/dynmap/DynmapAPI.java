// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap;

import org.dynmap.markers.MarkerAPI;

/**
 * Implemented by the dynmap plugin's main class.
 */
public interface DynmapAPI {

    MarkerAPI getMarkerAPI();
}
