// Stand-in for the dynmap API: only the members dynmap/DynmapHook calls.
package org.dynmap.markers;

public interface MarkerIcon {
}
