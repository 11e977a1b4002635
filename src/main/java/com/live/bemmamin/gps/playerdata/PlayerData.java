/*
 * Holds each player's navigation state in a static map keyed by UUID, created on first lookup: the
 * arrow and its armor stands, the active Path, the arrow offsets, the target location and the
 * repeating tasks. startNavigation first calls exitNavigation, which cancels the path and tasks,
 * removes the stands and compass and clears the boss bar, and then builds a new Path.
 * gpsUpdateTask polls the player's position and calls GPSUtil.update, while setTargetLocation
 * redraws the arrow during active navigation. Most other members are plain accessors used by the
 * rest of the plugin.
 */
package com.live.bemmamin.gps.playerdata;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.arrow.AbstractArrow;
import com.live.bemmamin.gps.arrow.ArrowCreator;
import com.live.bemmamin.gps.arrow.EntityArrow;
import com.live.bemmamin.gps.arrow.ParticleArrow;
import com.live.bemmamin.gps.arrow.ResourcePackArrow;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.logic.BossBarTracker;
import com.live.bemmamin.gps.logic.CompassItem;
import com.live.bemmamin.gps.logic.Path;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public final class PlayerData {
    private static final HashMap<UUID, PlayerData> playerData = new HashMap<>();

    private final UUID uuid;
    private final BossBarTracker bossBarTracker;
    private boolean gpsActive = false;
    private boolean arrowChangePositionMode = false;
    private List<ArmorStand> stands = new ArrayList<>();
    private AbstractArrow abstractArrow = null;
    /**
     * The offsets start at the configured defaults and are then moved in steps by
     * changeArrowPosition; exitNavigation does not reset them.
     */
    private double arrowHorizontalDistanceFromPlayer = Vars.getInstance().getDefaultHorizontalOffset();
    private double arrowVerticalOffsetFromPlayer = Vars.getInstance().getDefaultVerticalOffset();
    private Location targetLocation;
    private Path path = null;
    private BukkitTask visualPathTask = null;
    private boolean scheduledArrowDeathRespawn;
    private boolean compassMode = false;
    private double movementSpeed = 0;
    /**
     * Held in epoch seconds, matching the Instant.now().getEpochSecond() check in gpsUpdateTask.
     */
    private long quitTime;
    private boolean idle;
    private BukkitTask gpsUpdateTask = null;
    private boolean toggledOff;

    private PlayerData(UUID uuid) {
        this.uuid = uuid;
        bossBarTracker = new BossBarTracker(this);
    }

    public static Map<UUID, PlayerData> getPlayerData() {
        return playerData;
    }

    /**
     * Creates and stores an entry on first lookup, so it never returns null; contains tests
     * without creating one.
     */
    public static PlayerData getPlayerData(Player player) {
        return playerData.computeIfAbsent(player.getUniqueId(), uuid -> new PlayerData(player.getUniqueId()));
    }

    public static boolean contains(Player player) {
        return playerData.containsKey(player.getUniqueId());
    }

    public static boolean contains(UUID uuid) {
        return playerData.containsKey(uuid);
    }

    public static PlayerData getPlayerData(UUID uuid) {
        return playerData.computeIfAbsent(uuid, key -> new PlayerData(uuid));
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    /**
     * Returns the stored arrow when there is one. Otherwise it builds a new arrow of the
     * configured kind (particle first, then resource pack, else entity) without storing it, so
     * each such call yields a separate object.
     */
    public AbstractArrow getArrow() {
        return abstractArrow != null ? abstractArrow : (
                Vars.getInstance().isParticleArrow() ? new ParticleArrow(this)
                : (Vars.getInstance().isResourcePackArrow() ? new ResourcePackArrow(this)
                : new EntityArrow(this)));
    }

    /**
     * Horizontal moves in steps of 1 and vertical in steps of 0.5, and each stops once the value
     * reaches its configured limit. The limit is checked before stepping, so a value below it can
     * pass it by less than one step: 4.5 with a maximum of 5 becomes 5.5 and then stays there.
     */
    public void changeArrowPosition(Enums.OffsetDirection offsetDirection) {
        switch (offsetDirection) {
            case AWAY: arrowHorizontalDistanceFromPlayer = arrowHorizontalDistanceFromPlayer >= Vars.getInstance().getMaxHorizontalOffset() ? arrowHorizontalDistanceFromPlayer : arrowHorizontalDistanceFromPlayer + 1; break;
            case TOWARDS: arrowHorizontalDistanceFromPlayer = arrowHorizontalDistanceFromPlayer <= Vars.getInstance().getMinHorizontalOffset() ? arrowHorizontalDistanceFromPlayer : arrowHorizontalDistanceFromPlayer - 1; break;
            case UP: arrowVerticalOffsetFromPlayer = arrowVerticalOffsetFromPlayer >= Vars.getInstance().getMaxVerticalOffset() ? arrowVerticalOffsetFromPlayer : arrowVerticalOffsetFromPlayer + 0.5; break;
            case DOWN: arrowVerticalOffsetFromPlayer = arrowVerticalOffsetFromPlayer <= Vars.getInstance().getMinVerticalOffset() ? arrowVerticalOffsetFromPlayer : arrowVerticalOffsetFromPlayer - 0.5; break;
        }
    }

    public void exitNavigation() {
        gpsActive = false;
        this.arrowChangePositionMode = false;
        // Stands are removed from the world and from the crash safety file before the list is
        // replaced, so none stay tracked after navigation ends.
        stands.forEach(Entity::remove);
        CrashSafetyFile.getInstance().removeEntities(stands);
        stands = new ArrayList<>();
        abstractArrow = null;
        if (path != null) path.cancel();
        path = null;
        if (visualPathTask != null) cancelVisualPointsTask();
        if (gpsUpdateTask != null) { gpsUpdateTask.cancel(); gpsUpdateTask = null; }
        this.compassMode = false;
        // The player may be offline here, as when the quit timeout in gpsUpdateTask ends
        // navigation, so player-facing cleanup is skipped then. The compass is pointed back at
        // world spawn before it is taken away.
        if (getPlayer() != null) {
            ActionbarUtil.sendMessage(getPlayer(), "", true);
            CompassItem.setCompassTarget(getPlayer(), getPlayer().getWorld().getSpawnLocation());
            CompassItem.removeCompass(getPlayer());
        }
        bossBarTracker.remove();

        Main.getPlugin(Main.class).getInactivityTimer().removePlayer(uuid);
    }

    //start navigation without target point to specific point
    public void startNavigation(Point destination, boolean compassMode, String startMessage) {
        // Resets all earlier state first, and that also sets compassMode to false, so the flag has
        // to be assigned after this call.
        exitNavigation();
        this.compassMode = compassMode;
        path = new Path(this, destination, startMessage);
    }

    //start navigation with target point to a specific point
    public void startNavigation(Point start, Point destination, String startMessage) {
        exitNavigation();
        // This overload leaves compassMode false, as exitNavigation set it.
        path = new Path(this, start, destination, startMessage);
    }

    /**
     * Requires visualPathTask to be non-null; exitNavigation checks this before calling it.
     */
    public void cancelVisualPointsTask() {
        visualPathTask.cancel();
        visualPathTask = null;
    }

    public void gpsUpdateTask() {
        // Only one update task runs per player; exitNavigation clears the field, so the next call
        // starts a fresh one.
        if (gpsUpdateTask != null) return;

        // Runs every 3 ticks after a 1-tick delay.
        gpsUpdateTask = new BukkitRunnable() {
            // current is read when the task is created, so the player must be online at that
            // moment.
            private Location prev, current = getPlayer().getLocation();
            private int forceUpdate = 0;
            @Override
            public void run() {

                if (getPlayer() == null || !getPlayer().isOnline()) {
                    // While the player is away the task keeps running. Navigation ends only once
                    // more than maxQuitTime seconds have passed since quitTime: a quit at 1000
                    // with a limit of 60 ends it on the first run at 1061 or later.
                    if (quitTime + Vars.getInstance().getMaxQuitTime() < Instant.now().getEpochSecond()) {
                        exitNavigation();
                        cancel();
                    }
                    return;
                }

                forceUpdate++;

                prev = current;
                current = getPlayer().getLocation();

                // Updates when the player moved, when the arrow is a particle arrow, or after a
                // stretch without an update. forceUpdate counts 1 to 12 without forcing, and the
                // 13th run, about 39 ticks at one run per 3 ticks, forces an update.
                if (!prev.equals(current) || forceUpdate > 12 || Vars.getInstance().isParticleArrow()) {
                    forceUpdate = 0;
                    GPSUtil.update(getPlayer());
                }
            }
        }.runTaskTimer(Main.getPlugin(Main.class), 1, 3);
    }

    public void setTargetLocation(Location targetLocation) {
        // A target equal to the current one is ignored, so the arrow is redrawn only on a change.
        // The argument must not be null because equals is called on it.
        if (targetLocation.equals(this.targetLocation)) return;

        this.targetLocation = targetLocation;
        if (gpsActive && !Vars.getInstance().isDisableArrow()) {
            // A resource pack arrow is placed from ArrowCreator.resourcePackArrowLocation, and
            // other arrows from ArrowCreator.computeLocations.
            if (!(getArrow() instanceof ResourcePackArrow))
                getArrow().updateArrow(ArrowCreator.computeLocations(getPlayer(), targetLocation));
            else {
                getArrow().updateArrow(ArrowCreator.resourcePackArrowLocation(getPlayer(), targetLocation));
            }
        }
    }

    public BossBarTracker getBossBarTracker() {
        return bossBarTracker;
    }

    public boolean isGpsActive() {
        return gpsActive;
    }

    public void setGpsActive(boolean gpsActive) {
        this.gpsActive = gpsActive;
    }

    public boolean isArrowChangePositionMode() {
        return arrowChangePositionMode;
    }

    public void setArrowChangePositionMode(boolean arrowChangePositionMode) {
        this.arrowChangePositionMode = arrowChangePositionMode;
    }

    public List<ArmorStand> getStands() {
        return stands;
    }

    public void setStands(List<ArmorStand> stands) {
        this.stands = stands;
    }

    public AbstractArrow getAbstractArrow() {
        return abstractArrow;
    }

    public void setAbstractArrow(AbstractArrow abstractArrow) {
        this.abstractArrow = abstractArrow;
    }

    public double getArrowHorizontalDistanceFromPlayer() {
        return arrowHorizontalDistanceFromPlayer;
    }

    public double getArrowVerticalOffsetFromPlayer() {
        return arrowVerticalOffsetFromPlayer;
    }

    public Location getTargetLocation() {
        return targetLocation;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public BukkitTask getVisualPathTask() {
        return visualPathTask;
    }

    public void setVisualPathTask(BukkitTask visualPathTask) {
        this.visualPathTask = visualPathTask;
    }

    public boolean isScheduledArrowDeathRespawn() {
        return scheduledArrowDeathRespawn;
    }

    public void setScheduledArrowDeathRespawn(boolean scheduledArrowDeathRespawn) {
        this.scheduledArrowDeathRespawn = scheduledArrowDeathRespawn;
    }

    public boolean isCompassMode() {
        return compassMode;
    }

    public double getMovementSpeed() {
        return movementSpeed;
    }

    public void setMovementSpeed(double movementSpeed) {
        this.movementSpeed = movementSpeed;
    }

    public long getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(long quitTime) {
        this.quitTime = quitTime;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public boolean isToggledOff() {
        return toggledOff;
    }

    public void setToggledOff(boolean toggledOff) {
        this.toggledOff = toggledOff;
    }
}
