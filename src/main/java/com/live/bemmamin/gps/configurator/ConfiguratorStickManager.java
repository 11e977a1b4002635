/*
 * Handles the configurator stick's actions on GPS points: selecting or creating a point,
 * connecting or disconnecting one, and deleting one. Each action reads the player's
 * ConfiguratorData, edits the "Points" section of PointsFile, saves it, and then reloads
 * GPSManager so the in-memory points match the file. When a Dynmap hook is present, it is
 * refreshed after each create or delete. Connect and disconnect find the point the player is
 * looking at, then hand off to the "gpsc" command.
 */
package com.live.bemmamin.gps.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ConfiguratorStickManager {
    /**
     * Suffix appended to the stick's display name in Stick. It is built once, when the class
     * loads.
     */
    private static String hiddenIdentifier;

    static {
        // Puts a section sign in front of every character of the literal, so the suffix is twice
        // the literal's length.
        StringBuilder builder = new StringBuilder();
        for (char ch : "²þÛ▓¢".toCharArray()) {
            builder.append("§").append(ch);
        }

        hiddenIdentifier = builder.toString();
    }

    public ConfiguratorStickManager() {

    }

    /**
     * Branch order matters: a point under the stick wins over a bare target location, and having
     * neither only sends a message. The selection changes in the first branch and in the creation
     * branch.
     */
    public void selectOrCreatePoint(Player configurator) {
        ConfiguratorData configuratorData = ConfiguratorData.getConfiguratorData(configurator);

        if (configuratorData.getStickTargetPoint() != null) {
            configuratorData.setSelectedPoint(configuratorData.getStickTargetPoint());

            MessagesFile.getInstance().getSelectedPoint()
                    .replace("%selected%", configuratorData.getSelectedPoint().getSection())
                    .send(configurator);

        } else if (configuratorData.getStickTargetLocation() != null) {
            // A new point is just a section keyed by the location's string form with an empty
            // connection list. It is saved at once so the reload below can see it.
            PointsFile.getInstance().getConfig().set("Points." + StringUtil.locationToString(configuratorData.getStickTargetLocation()) + ".connections", new ArrayList<>());
            PointsFile.getInstance().save();

            // The reload is needed before the new point exists as a Point object, so the loop
            // below searches the freshly loaded local points.
            GPSManager.getInstance().loadConfigurationPoints();

            // Finds the new point by comparing sections with the same location string that was
            // used as the key. If nothing matches, the selection is left unchanged but the created
            // message is still sent.
            for (Point point : GPSManager.getInstance().getLocalPoints()) {
                if (!point.getSection().equals(StringUtil.locationToString(configuratorData.getStickTargetLocation()))) {
                    continue;
                }

                // Auto-connect only happens when it is enabled, something is already selected, and
                // both points are in the same world by world name.
                if (configuratorData.isAutoConnect()
                        && configuratorData.getSelectedPoint() != null
                        && configuratorData.getSelectedPoint().getLocation().getWorld().getName()
                                .equals(point.getLocation().getWorld().getName())) {

                    // The two passes make the link two-way. Pass 0 adds the new point to the
                    // selected point's list, and pass 1 adds the selected point to the new point's
                    // list. The contains check stops duplicates.
                    for (int i = 0; i < 2; i++) {
                        List<String> connections = PointsFile.getInstance().getConfig()
                                .getStringList("Points." + (i == 0 ? configuratorData.getSelectedPoint() : point).getSection() + ".connections");

                        if (!connections.contains((i == 0 ? point : configuratorData.getSelectedPoint()).getSection())) {
                            connections.add((i == 0 ? point : configuratorData.getSelectedPoint()).getSection());

                            PointsFile.getInstance().getConfig()
                                    .set("Points." + (i == 0 ? configuratorData.getSelectedPoint() : point).getSection() + ".connections", connections);
                            PointsFile.getInstance().save();
                        }
                    }

                    // Reloads so the new connections show up, then re-selects the new point from
                    // the reloaded list by section instead of keeping the object from the earlier
                    // load. The selection is null if it is not found.
                    GPSManager.getInstance().loadConfigurationPoints();

                    configuratorData.setSelectedPoint(
                            GPSManager.getInstance().getLocalPoints()
                                    .stream()
                                    .filter(filterPoint -> point.getSection().equals(filterPoint.getSection()))
                                    .findFirst().orElse(null)
                    );
                } else {
                    configuratorData.setSelectedPoint(point);
                }

                break;
            }

            // Dynmap is optional, so the map is only redrawn when the hook exists.
            if (Main.getDynmap() != null) {
                Main.getDynmap().updateDynmapGPS();
            }

            MessagesFile.getInstance().getPointCreated().send(configurator);
        } else {
            MessagesFile.getInstance().getNoPointInEyeSight().send(configurator);
        }
    }

    public ItemStack getStick() {
        return new Stick();
    }

    /**
     * Walks the blocks in the player's line of sight, up to 100 blocks out, and stops at the first
     * block that holds a global point.
     */
    public void connectPoint(Player configurator) {
        ConfiguratorData configuratorData = ConfiguratorData.getConfiguratorData(configurator);

        // With a null transparent set, Bukkit treats only air as see-through.
        for (Block block : configurator.getLineOfSight(null, 100)) {
            // Rebuilding both locations from block coordinates drops fractions and yaw/pitch, so
            // Location.equals compares world and block position only.
            Location targetBlockLocation = new Location(block.getLocation().getWorld(), block.getLocation().getBlockX(), block.getLocation().getBlockY(), block.getLocation().getBlockZ());

            for (Point point : GPSManager.getInstance().getGlobalPoints()) {
                Location pointLocation = new Location(point.getLocation().getWorld(), point.getLocation().getBlockX(),
                        point.getLocation().getBlockY(), point.getLocation().getBlockZ());

                if (pointLocation.equals(targetBlockLocation)) {
                    // The closest point is set to the matched point only while the "gpsc connect"
                    // command runs, then the previous value is put back. This way the player's own
                    // closest point is not changed.
                    Point beforeTarget = configuratorData.getClosestPoint();
                    configuratorData.setClosestPoint(point);
                    configurator.performCommand("gpsc connect");
                    configuratorData.setClosestPoint(beforeTarget);

                    return;
                }
            }
        }

        // Only reached when no block in sight matched any point.
        MessagesFile.getInstance().getNoPointInEyeSight().send(configurator);
    }

    /**
     * Mirrors connectPoint but runs "gpsc disconnect"; the same block match, swap and restore
     * apply.
     */
    public void disconnectPoint(Player configurator) {
        ConfiguratorData configuratorData = ConfiguratorData.getConfiguratorData(configurator);

        for (Block block : configurator.getLineOfSight(null, 100)) {
            for (Point point : GPSManager.getInstance().getGlobalPoints()) {
                Location pointLocation = new Location(point.getLocation().getWorld(), point.getLocation().getBlockX(),
                        point.getLocation().getBlockY(), point.getLocation().getBlockZ());

                // This location is rebuilt for every point/block pair rather than once per block;
                // the match result is the same.
                Location targetBlockLocation = new Location(block.getLocation().getWorld(), block.getLocation().getBlockX(),
                        block.getLocation().getBlockY(), block.getLocation().getBlockZ());

                if (pointLocation.equals(targetBlockLocation)) {
                    Point beforeTarget = configuratorData.getClosestPoint();
                    configuratorData.setClosestPoint(point);
                    configurator.performCommand("gpsc disconnect");
                    configuratorData.setClosestPoint(beforeTarget);
                    return;
                }
            }
        }

        MessagesFile.getInstance().getNoPointInEyeSight().send(configurator);
    }

    /**
     * Deletes the point under the stick. References are removed first so that no other point keeps
     * a connection to a section that no longer exists.
     */
    public void deleteTargetPoint(Player configurator) {
        ConfiguratorData configuratorData = ConfiguratorData.getConfiguratorData(configurator);

        if (configuratorData.getStickTargetPoint() != null) {
            PointsFile pointsFile = PointsFile.getInstance();

            // Removes the target's section from every point's connection list. A list that lacks
            // it is written back unchanged.
            for (Point point : GPSManager.getInstance().getGlobalPoints()) {
                List<String> connectionList = pointsFile.getConfig().getStringList("Points." + point.getSection() + ".connections");

                connectionList.remove(configuratorData.getStickTargetPoint().getSection());
                pointsFile.getConfig().set("Points." + point.getSection() + ".connections", connectionList);
            }

            // Setting the section to null removes the whole entry from the configuration. One save
            // then writes both the cleanup and the removal.
            pointsFile.getConfig().set("Points." + configuratorData.getStickTargetPoint().getSection(), null);
            pointsFile.save();

            GPSManager.getInstance().loadConfigurationPoints();

            // The selection is cleared every time, even if the deleted point was not the selected
            // one.
            configuratorData.setSelectedPoint(null);

            if (Main.getDynmap() != null) {
                Main.getDynmap().updateDynmapGPS();
            }

            MessagesFile.getInstance().getPointDeleted().send(configurator);
        } else {
            MessagesFile.getInstance().getNoPointInEyeSight().send(configurator);
        }
    }

    public static String getHiddenIdentifier() {
        return ConfiguratorStickManager.hiddenIdentifier;
    }
}
