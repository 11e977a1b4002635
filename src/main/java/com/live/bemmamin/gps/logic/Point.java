/*
 * Holds one node of the navigation graph: its location, the points it connects to, and per-point
 * settings such as radius, arrival message, sound, permission and flags. A point is built either
 * from a name and location, or from a configuration section whose name encodes the world and
 * coordinates, with older entries converted first. Connections are resolved by section name in
 * setConnections, which needs every point built beforehand. distance gives the cost between points
 * that Path sums, with a fixed cost across worlds.
 */
package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class Point {
    private final String name;
    private final List<Point> connections = new ArrayList<>();
    private final List<String> flags = new ArrayList<>();
    /**
     * The point's key: the configuration section name, or name + "section" for points built in
     * code. Connections and Path's route cache are keyed by it.
     */
    private final String section;
    /**
     * Radius within which a player counts as having reached this point.
     */
    private final double updateDistance;
    /**
     * Stays null when the section name can't be parsed into a location.
     */
    private Location location;
    private String customDestinationMessage;
    private String destinationSound;
    private String permission;
    private ConfigurationSection configurationSection;

    public Point(String name, Location location) {
        this.name = name;
        // Appending "section" keeps the section different from the name, so hasName is true for
        // any non-empty name.
        section = name + "section";
        this.location = location;
        updateDistance = Vars.getInstance().getPointUpdateDistance();
    }

    Point(ConfigurationSection config) {
        this.configurationSection = config;
        // Must run before section is read, since a legacy entry swaps configurationSection for the
        // converted one, which the fields below are read from.
        checkLegacy();
        // Re-read after checkLegacy, which may have swapped the section.
        config = configurationSection;
        section = config.getName();
        // Without a name entry, the name falls back to the section, which hasName then treats as
        // unnamed.
        name = config.getString("name", section);
        setLocation();
        updateDistance = config.getDouble("updateDistance", Vars.getInstance().getPointUpdateDistance());
        customDestinationMessage = StringUtil.translate(config.getString("message", ""));
        permission = config.getString("permission");
        flags.addAll(config.getStringList("flags"));
        destinationSound = config.getString("sound");
    }

    private void checkLegacy() {
        // Convert the legacy point format
        if (configurationSection.contains("location")) {
            // The old entry moves under Points.<its location value>, keeping its old key as the
            // name and keeping its connections. The old key is recorded against the location value
            // in the legacy connection map, and the old entry is deleted.
            FileConfiguration config = PointsFile.getInstance().getConfig();
            config.set("Points." + configurationSection.getString("location") + ".name", configurationSection.getName());
            GPSManager.getInstance().getLegacyConnectionMap().putIfAbsent(configurationSection.getName(), configurationSection.getString("location"));
            if (configurationSection.contains("connections"))
                config.set("Points." + configurationSection.getString("location") + ".connections", configurationSection.getStringList("connections"));
            config.set("Points." + configurationSection.getName(), null);
            configurationSection = config.getConfigurationSection("Points." + configurationSection.getString("location"));
        }
    }

    private void setLocation() {
        // The section name must have the form world,x,y,z. On a wrong part count, an unknown world
        // or an unparsable number, the point is reported and removed from the global points, and
        // location stays null.
        String[] configSectionSplit = configurationSection.getName().split(",");
        if (configSectionSplit.length != 4) {
            MessagesFile.getInstance().getInvalidPoint().replace("%point%", name).send();
            GPSManager.getInstance().getGlobalPoints().remove(this);
            return;
        }
        World world = Bukkit.getWorld(configSectionSplit[0]);
        if (world == null) {
            MessagesFile.getInstance().getInvalidPoint().replace("%point%", name).send();
            GPSManager.getInstance().getGlobalPoints().remove(this);
            return;
        }
        double x, y, z;
        try {
            // Coordinates snap to the block: x and z to its centre, y just above its floor. For
            // example, 10.7, 64.9, -3.2 become 10.5, 64.1, -3.5.
            x = Math.floor(Double.parseDouble(configSectionSplit[1].replace(" ", ""))) + 0.5;
            y = Math.floor(Double.parseDouble(configSectionSplit[2].replace(" ", ""))) + 0.1;
            z = Math.floor(Double.parseDouble(configSectionSplit[3].replace(" ", ""))) + 0.5;
        } catch (NullPointerException | NumberFormatException e) {
            MessagesFile.getInstance().getInvalidPoint().replace("%point%", name).send();
            GPSManager.getInstance().getGlobalPoints().remove(this);
            return;
        }
        location = new Location(world, x, y, z);
    }

    // Should be called after all the points had been made
    void setConnections() {
        // Section names that match no local point are ignored, and a point that is already
        // connected is not added twice.
        configurationSection.getStringList("connections").forEach(s ->
                GPSManager.getInstance().getLocalPoints().stream()
                        .filter(point -> point.getSection().equals(s) && !connections.contains(point))
                        .forEach(connections::add)
        );
    }

    public boolean hasName() {
        return name != null && !name.isEmpty() && !name.equals(section);
    }

    public boolean hasPermission() {
        return permission != null;
    }

    /**
     * Unlike setConnections, this adds no duplicate check.
     */
    public void addConnection(Point point) {
        connections.add(point);
    }

    public void removeConnection(Point point) {
        connections.remove(point);
    }

    boolean hasCustomDestinationMessage() {
        return customDestinationMessage != null && !customDestinationMessage.isEmpty();
    }

    double distance(Point point) {
        return distance(point.location);
    }

    public double distance(Location otherLocation) {
        // Across worlds the cost is the fixed teleport connection distance, because
        // Location.distance throws for locations in different worlds.
        return !location.getWorld().equals(otherLocation.getWorld()) ? Vars.getInstance().getTeleportConnectionDistance() : location.distance(otherLocation);
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    // Getters
    public String getName() {
        return name;
    }

    public List<Point> getConnections() {
        // Returns the live list, so changes made through it alter this point's connections.
        return connections;
    }

    public List<String> getFlags() {
        return flags;
    }

    public String getSection() {
        return section;
    }

    public double getUpdateDistance() {
        return updateDistance;
    }

    public Location getLocation() {
        return location;
    }

    public String getCustomDestinationMessage() {
        return customDestinationMessage;
    }

    public String getDestinationSound() {
        return destinationSound;
    }

    public String getPermission() {
        return permission;
    }
}
