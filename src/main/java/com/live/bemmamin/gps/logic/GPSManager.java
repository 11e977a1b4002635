/*
 * A singleton registry of GPS points, holding points read from points.yml plus points that other
 * plugins register under their plugin. getGlobalPoints lists configuration points first, then
 * external points in plugin insertion order, and the name and section lookups search that list.
 * loadConfigurationPoints rebuilds the configuration list, rewrites legacy connection names, links
 * the connections, and after a migration runs itself once more.
 */
package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class GPSManager {

    private static GPSManager gpsManager = null;
    /**
     * Insertion order keeps external points in the order their plugins were added.
     */
    private final LinkedHashMap<Plugin, ArrayList<Point>> externalPoints = new LinkedHashMap<>(); //<Provider, points ArrayList>
    /**
     * Maps old section keys to new ones; while it is non-empty, loading rewrites stored
     * connections.
     */
    private Map<String, String> legacyConnectionMap = new HashMap<>(); //<oldSection, newSection>
    private List<Point> configurationPoints = new ArrayList<>();

    public static GPSManager getInstance() {
        gpsManager = gpsManager == null ? new GPSManager() : gpsManager;
        return gpsManager;
    }

    public List<Point> getGlobalPoints() {
        // A new list is built on each call, so callers can change it without touching the stored
        // lists, though the Point objects themselves are shared.
        List<Point> points = new ArrayList<>(configurationPoints);
        externalPoints.values().forEach(points::addAll);
        return points;
    }

    public List<Point> getLocalPoints() {
        return new ArrayList<>(configurationPoints);
    }

    public void loadConfigurationPoints() {
        configurationPoints = new ArrayList<>();
        // The Points section is expected to exist, which PointsFile.load ensures.
        for(String section : PointsFile.getInstance().getConfig().getConfigurationSection("Points").getKeys(false)) {
            Point point = new Point(PointsFile.getInstance().getConfig().getConfigurationSection("Points." + section));
            // Points without a location are skipped and never linked.
            if(point.getLocation() == null) continue;
            configurationPoints.add(point);
        }

        checkLegacyPoints();
        // Connections are linked only after the whole list is built, because they refer to other
        // points in it.
        for(Point point : configurationPoints) point.setConnections();

        //Print to console that the points have been migrated
        if(!legacyConnectionMap.isEmpty()) {
            StringUtil.msgSend(null, "&7[&eGPS&7] &a>> &e" + legacyConnectionMap.size() + " &aPoints have been migrated to the new system! :)");
            legacyConnectionMap = new HashMap<>();
            loadConfigurationPoints();
        }
    }

    public boolean containsPoint(String input, boolean byName) {
        return getGlobalPoints().stream().anyMatch(point -> {
            // Name matching ignores case and needs the point to have a name, while section
            // matching is exact.
            if (byName) return point.hasName() && point.getName().equalsIgnoreCase(input);
            else return point.getSection().equals(input);
        });
    }

    /**
     * Returns the first match in global order, so a configuration point wins over an external one
     * with the same name; returns null when none matches.
     */
    public Point getPointByName(String name) {
        for(Point point : getGlobalPoints()) {
            if(point.hasName() && point.getName().equalsIgnoreCase(name)) return point;
        }
        return null;
    }

    /**
     * Each stored connection name is passed through the map, so unknown names stay as they are,
     * and the file is saved afterwards.
     */
    private void checkLegacyPoints() {
        if(legacyConnectionMap.isEmpty()) return;
        FileConfiguration pointsFile = PointsFile.getInstance().getConfig();
        for(String point : pointsFile.getConfigurationSection("Points").getKeys(false)) {
            if(!pointsFile.contains("Points." + point + ".connections")) continue;

            List<String> list = new ArrayList<>();
            for(String old : pointsFile.getStringList("Points." + point + ".connections")) list.add(legacyConnectionMap.getOrDefault(old, old));
            pointsFile.set("Points." + point + ".connections", list);
        }

        PointsFile.getInstance().save();
    }

    /**
     * @return the points added by other plugins
     */
    public LinkedHashMap<Plugin, ArrayList<Point>> getExternalPoints() {
        // The live map is returned, so changes made through it show up in getGlobalPoints.
        return externalPoints;
    }

    public Map<String, String> getLegacyConnectionMap() {
        return legacyConnectionMap;
    }

}
