/*
 * Keeps per-player state for the point editor in a static map keyed by player UUID, creating an
 * entry the first time a player is looked up and never removing one here. The editor flag and the
 * selected, closest and auto-connect values are plain fields set by other code.
 * startStickSelectionTask runs a repeating task that works out what the player is aiming at while
 * the editor is on and the player holds the marked stick. The result is either an existing point
 * or a free block location, read back through getStickTargetPoint and getStickTargetLocation, and
 * the task never leaves both non-null.
 */
package com.live.bemmamin.gps.playerdata;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.configurator.ConfiguratorStickManager;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.ParticleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class ConfiguratorData {
    private static final HashMap<UUID, ConfiguratorData> configuratorData = new HashMap<>();

    private final UUID uuid;
    private boolean editorActivated = false;
    private Point selectedPoint = null;
    private Point closestPoint = null;
    private boolean autoConnect = false;
    /**
     * visualPointsTask is handed in through setVisualPointsTask and must be set before
     * cancelVisualPointsTask is called; stickTask is non-null only while the selection task runs,
     * which is how startStickSelectionTask avoids starting a second one.
     */
    private BukkitTask visualPointsTask = null, stickTask;

    private Point stickTargetPoint;
    private Location stickTargetLocation;

    private ConfiguratorData(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Never returns null: a player without an entry gets a fresh one that stays in the map, so use
     * contains to test without creating one.
     */
    public static ConfiguratorData getConfiguratorData(Player player) {
        return configuratorData.computeIfAbsent(player.getUniqueId(), uuid -> new ConfiguratorData(player.getUniqueId()));
    }

    public static boolean contains(Player player) {
        return configuratorData.containsKey(player.getUniqueId());
    }

    private Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    /**
     * Calls cancel on the stored task directly, so a task must have been set with
     * setVisualPointsTask beforehand.
     */
    public void cancelVisualPointsTask() {
        visualPointsTask.cancel();
        visualPointsTask = null;
    }

    public void startStickSelectionTask() {
        if (stickTask != null) return;

        final Player player = getPlayer();

        // Runs every 5 ticks starting at once; the first matching point ends that run before the
        // free-block check.
        stickTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Stops and clears the task once the player is offline, the editor is off, or the
                // held item's display name lacks the hidden identifier, so a later call to
                // startStickSelectionTask can start a new one.
                if (!player.isOnline() || !isEditorActivated() || player.getItemInHand() == null || !player.getItemInHand().hasItemMeta() || !player.getItemInHand().getItemMeta().hasDisplayName() || !player.getItemInHand().getItemMeta().getDisplayName().contains(ConfiguratorStickManager.getHiddenIdentifier())) {
                    cancel();
                    stickTask = null;
                    return;
                }

                for (Block block : player.getLineOfSight(null, 100)) {

                    // Both sides are rebuilt from whole block coordinates with default yaw and
                    // pitch, so Location.equals compares blocks only; a point at (10.5, 64.2,
                    // -3.7) becomes (10, 64, -4) and matches the block there.
                    Location targetBlockLocation = new Location(block.getLocation().getWorld(), block.getLocation().getBlockX(), block.getLocation().getBlockY(), block.getLocation().getBlockZ());

                    for (Point point : GPSManager.getInstance().getGlobalPoints()) {
                        Location pointLocation = new Location(point.getLocation().getWorld(), point.getLocation().getBlockX(), point.getLocation().getBlockY(), point.getLocation().getBlockZ());

                        if (pointLocation.equals(targetBlockLocation)) {
                            stickTargetPoint = point;
                            stickTargetLocation = null;
                            new ParticleUtil(player).spawnParticle(pointLocation, Vars.getInstance().getDefaultPointColor(), false);
                            return;
                        }
                    }
                }

                // No point was in sight within 100 blocks; the first of the last two blocks is the
                // one just in front of the targeted block, and it becomes the free location. If
                // fewer than two blocks come back, both targets keep their previous values.
                List<Block> checkBlocks = player.getLastTwoTargetBlocks(null, 100);

                if (checkBlocks.size() == 2) {
                    Block checkedBlock = checkBlocks.get(0);

                    stickTargetLocation = checkedBlock.getLocation();
                    stickTargetPoint = null;

                    new ParticleUtil(player).spawnParticleBox(checkedBlock.getLocation());
                }
            }
        }.runTaskTimer(Main.getPlugin(Main.class), 0, 5);
    }

    public boolean isEditorActivated() {
        return editorActivated;
    }

    public Point getSelectedPoint() {
        return selectedPoint;
    }

    public Point getClosestPoint() {
        return closestPoint;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public Point getStickTargetPoint() {
        return stickTargetPoint;
    }

    public Location getStickTargetLocation() {
        return stickTargetLocation;
    }

    public void setEditorActivated(boolean editorActivated) {
        this.editorActivated = editorActivated;
    }

    public void setSelectedPoint(Point selectedPoint) {
        this.selectedPoint = selectedPoint;
    }

    public void setClosestPoint(Point closestPoint) {
        this.closestPoint = closestPoint;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setVisualPointsTask(BukkitTask visualPointsTask) {
        this.visualPointsTask = visualPointsTask;
    }
}
