package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.arrow.AbstractArrow;
import com.live.bemmamin.gps.arrow.ArrowCreator;
import com.live.bemmamin.gps.arrow.ResourcePackArrow;
import com.live.bemmamin.gps.logic.CompassItem;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class GPSUtil {

    private static final String[] CARDINAL_DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * Redraws the player's arrow, boss bar and compass towards the current target. Players
     * without an active navigation are left alone.
     */
    public static void update(Player player) {
        if (player == null) return;
        PlayerData playerData = PlayerData.getPlayerData(player);
        Location target = playerData.getTargetLocation();
        if (!playerData.isGpsActive() || playerData.getPath() == null || target == null) return;

        // The arrow types place themselves, and with the arrow disabled they only refresh the
        // action bar. Computing the locations also updates the distances the boss bar shows.
        AbstractArrow arrow = playerData.getArrow();
        arrow.updateArrow(arrow instanceof ResourcePackArrow
                ? ArrowCreator.resourcePackArrowLocation(player, target)
                : ArrowCreator.computeLocations(player, target));
        playerData.getBossBarTracker().update();
        CompassItem.setCompassTarget(player, target);
    }

    /**
     * Removes tagged arrow stands in every world that no player's arrow uses.
     */
    public static void cleanUp() {
        List<ArmorStand> inUse = PlayerData.getPlayerData().values().stream()
                .flatMap(playerData -> playerData.getStands().stream())
                .collect(Collectors.toList());
        Bukkit.getWorlds().forEach(world -> world.getEntities().stream()
                .filter(entity -> entity instanceof ArmorStand && TagUtil.isTagged(entity) && !inUse.contains(entity))
                .forEach(Entity::remove));
    }

    /**
     * Takes degrees from 0 to 360 with 0 as north and 90 as east, and gives the nearest of the
     * eight compass directions, e.g. 100 gives "E" and 350 gives "N".
     */
    public static String yawToCardinalDirection(float yaw) {
        return CARDINAL_DIRECTIONS[Math.round(yaw / 45f) % CARDINAL_DIRECTIONS.length];
    }

    /**
     * The point nearest to the player in the player's world, or null when that world has none.
     */
    public static Point closestPoint(Player player) {
        Location location = player.getLocation();
        return GPSManager.getInstance().getGlobalPoints().stream()
                .filter(point -> point.getLocation().getWorld().equals(location.getWorld()))
                .min(Comparator.comparingDouble(point -> point.distance(location)))
                .orElse(null);
    }
}
