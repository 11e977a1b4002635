/*
 * Mirrors the GPS point network onto a Dynmap marker set. Each update re-reads DynmapFile
 * settings, throws away the previous marker set, and rebuilds it from GPSManager's global points.
 * Each point can get a circle marker whose HTML label lists its connections, and a polyline drawn
 * to its connections. All marker ids and corner indices come from one counter that restarts at
 * zero on every update.
 */
package com.live.bemmamin.gps.dynmap;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;

import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.CircleMarker;
import org.dynmap.markers.MarkerSet;
import org.dynmap.markers.PolyLineMarker;

public class DynmapHook {
  /**
   * Fetched by plugin name in the constructor, so the dynmap plugin must already be loaded when
   * this hook is created.
   */
  private final DynmapAPI dynmap;

  private String name;
  private double pointRadius;
  private double pointFillOpacity;
  private int pointFillColor;
  private boolean pointMarkersEnabled;
  private int pointBorderWeight;
  private double pointBorderOpacity;
  private int pointBorderColor;
  private String pointMarkupDescription;

  /**
   * The marker set from the last update; it is deleted before a new one is built.
   */
  private MarkerSet markerSet = null;

  private boolean connectionMarkersEnabled;
  private int connectionLineWeight;
  private double connectionLineOpacity;
  private int connectionLineColor;

  public DynmapHook() {
    dynmap = (DynmapAPI) Bukkit.getServer().getPluginManager().getPlugin("dynmap");
  }

  /**
   * Every call is a full rebuild: nothing from the previous marker set is reused.
   */
  public void updateDynmapGPS() {
    loadConfigVariables();

    if (markerSet != null) {
      markerSet.deleteMarkerSet();
    }

    // Created as non-persistent, so Dynmap does not save these markers and they exist only until
    // the next rebuild.
    markerSet =
        dynmap
            .getMarkerAPI()
            .createMarkerSet(
                "GPS_PLUGIN", name, dynmap.getMarkerAPI().getMarkerIcons(), false
            );

    // If Dynmap fails to create the set, the update draws nothing.
    if (markerSet != null) {
      int id = 0;

      for (Point point : GPSManager.getInstance().getGlobalPoints()) {
        Location location = point.getLocation();

        if (pointMarkersEnabled) {
          // Configured radius wins unless it equals the global update distance. For example, with
          // a global distance of 10, a pointRadius of 0 becomes 10 in loadConfigVariables, so each
          // circle uses its point's own update distance; a pointRadius of 15 makes every circle
          // 15.
          double radius =
              ((pointRadius != Vars.getInstance().getPointUpdateDistance())
                      ? pointRadius
                      : point.getUpdateDistance());

          CircleMarker marker =
              markerSet.createCircleMarker(
                  "DMID: " + (id++),
                  "",
                  true,
                  location.getWorld().getName(),
                  location.getX(),
                  location.getY(),
                  location.getZ(),
                  radius,
                  radius,
                  false);

          // The label is set as markup, so the HTML built by createConnectionList renders as a
          // list.
          marker.setLabel(translateDescriptionPlaceholders(point), true);
          marker.setFillStyle(pointFillOpacity, pointFillColor);
          marker.setLineStyle(pointBorderWeight, pointBorderOpacity, pointBorderColor);
        }

        if (connectionMarkersEnabled) {
          // Starts with no corners; all corners are added through setCornerLocation below.
          PolyLineMarker marker =
              markerSet.createPolyLineMarker(
                  "DMID: " + (id++),
                  "",
                  false,
                  location.getWorld().getName(),
                  new double[] {},
                  new double[] {},
                  new double[] {},
                  false);

          marker.setLineStyle(connectionLineWeight, connectionLineOpacity, connectionLineColor);

          // Corner indices share the marker id counter
          marker.setCornerLocation(
              (id++), location.getX(), location.getY(), location.getZ());

          // Only connections in the same world are drawn. The line goes out to each connection and
          // back, so for A connected to B and C the corners run A, B, A, C, A.
          for (Point connection :
              point
                  .getConnections()
                  .stream()
                  .filter(connectionPoint -> point.getLocation().getWorld()
                      .equals(connectionPoint.getLocation().getWorld()))
                  .collect(Collectors.toList())) {
            marker.setCornerLocation(
                (id++), connection.getLocation().getX(), connection.getLocation().getY(), connection.getLocation().getZ());

            marker.setCornerLocation(
                (id++), location.getX(), location.getY(), location.getZ());
          }
        }
      }
    }
  }

  /**
   * Fills the configured description template. A point without a name shows "None".
   */
  private String translateDescriptionPlaceholders(Point point) {
    return pointMarkupDescription
        .replace("%point%", point.getSection())
        .replace("%name%", point.hasName() ? point.getName() : "None")
        .replace("%connectionList%", createConnectionList(point));
  }

  /**
   * Builds an HTML list with one item per connection, using the configurable line template. With
   * connections B and C and the default template, the result is
   * "<ul><li><i>B</i></li><li><i>C</i></li></ul>". With no connections it is "<ul></ul>".
   */
  private String createConnectionList(Point point) {
    String connectionLine =
        DynmapFile.getInstance().getConfig().getString("connectionListLine", "<i>%connection%</i>");

    StringBuilder builder = new StringBuilder("<ul>");

    for (Point connection : point.getConnections()) {
      String line = connectionLine.replace("%connection%", connection.getSection());

      builder.append("<li>").append(line).append("</li>");
    }

    builder.append("</ul>");

    return builder.toString();
  }

  /**
   * Re-read on each update, so edits to the Dynmap file take effect at the next redraw.
   */
  private void loadConfigVariables() {
    FileConfiguration config = DynmapFile.getInstance().getConfig();

    name = config.getString("name", "GPS");
    // A missing, zero or negative pointRadius falls back to the global update distance.
    pointRadius =
        (config.getDouble("pointRadius", Vars.getInstance().getPointUpdateDistance()) <= 0
            ? Vars.getInstance().getPointUpdateDistance()
            : config.getDouble("pointRadius", Vars.getInstance().getPointUpdateDistance()));
    pointMarkersEnabled = config.getBoolean("pointMarkersEnabled", true);
    pointFillOpacity = config.getDouble("pointFillOpacity", 0.4);

    String[] pointFillColorString =
        config.getString("pointFillColor", "85,255,255").replace(" ", "").split(",");
    // The colour string must hold at least three comma-separated integers; spaces are removed
    // first. They are packed as red*65536 + green*256 + blue, so "85,255,255" gives 5570560 +
    // 65280 + 255 = 5636095 (0x55FFFF).
    pointFillColor =
        Integer.parseInt(pointFillColorString[0]) * 65536
            + Integer.parseInt(pointFillColorString[1]) * 256
            + Integer.parseInt(pointFillColorString[2]);

    pointBorderWeight = config.getInt("pointBorderWeight", 2);
    pointBorderOpacity = config.getDouble("pointBorderOpacity", 0.8);

    String[] pointBorderColorString =
        config.getString("pointBorderColor", "170,0,0").replace(" ", "").split(",");
    pointBorderColor =
        Integer.parseInt(pointBorderColorString[0]) * 65536
            + Integer.parseInt(pointBorderColorString[1]) * 256
            + Integer.parseInt(pointBorderColorString[2]);

    // The lines are joined with no separator, and a missing list gives an empty description.
    pointMarkupDescription = String.join("", config.getStringList("pointDescription"));

    connectionMarkersEnabled = config.getBoolean("connectionMarkersEnabled", true);
    connectionLineWeight = config.getInt("connectionLineWeight", 2);
    connectionLineOpacity = config.getDouble("connectionLineOpacity", 0.6);

    String[] connectionLineColorString =
        config.getString("connectionLineColor", "255,0,0").replace(" ", "").split(",");
    connectionLineColor =
        Integer.parseInt(connectionLineColorString[0]) * 65536
            + Integer.parseInt(connectionLineColorString[1]) * 256
            + Integer.parseInt(connectionLineColorString[2]);
  }
}
