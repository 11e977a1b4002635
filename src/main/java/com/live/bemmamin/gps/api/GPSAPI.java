package com.live.bemmamin.gps.api;

import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Consumer;
import org.bukkit.util.Vector;

public class GPSAPI {

    /**
     * The plugin is the key under which this instance's points are stored in the external point
     * map, so each calling plugin gets its own point list and its own name space.
     */
    private final Plugin plugin;

    public GPSAPI(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Adds a point to the API.
     *
     * @param name Name of the Point
     * @param location Location of the Point
     */
    public void addPoint(String name, Location location) {
        // computeIfAbsent creates and stores an empty list on first use, so this plugin has a map
        // entry from its first add on.
        List<Point> list = GPSManager.getInstance().getExternalPoints().computeIfAbsent(plugin, plugin -> new ArrayList<>());
        // The duplicate check is exact and case-sensitive and only covers this plugin's list. The
        // lookups elsewhere in this class ignore case, so "Spawn" and "spawn" can both be added
        // here.
        if (list.stream().noneMatch(point -> point.getName().equals(name))) {
            //Bring the point to the center of the block. The y is 0.1, to give it a small offset from the ground.
            location.setX(location.getBlockX() + 0.5);
            // The caller's Location is changed in place. Example: x 10.7 becomes 10.5, x -3.2
            // becomes -3.5 because getBlockX floors to -4, and y 64.9 becomes 64.1.
            location.setY(location.getBlockY() + 0.1);
            location.setZ(location.getBlockZ() + 0.5);
            list.add(new Point(name, location));
        } else
            throw new IllegalArgumentException("A point with the name '" + name + "' already exists!");
    }

    /**
     * Removes a point from the API.
     *
     * @param name Name of the Point to remove
     */
    public void removePoint(String name) {
        List<Point> list = GPSManager.getInstance().getExternalPoints().computeIfAbsent(plugin, plugin -> new ArrayList<>());
        // Removes only the first exact, case-sensitive name match. An unknown name removes nothing
        // but still leaves an empty list entry for this plugin.
        list.stream().filter(p -> p.getName().equals(name)).findFirst().ifPresent(list::remove);
    }

    /**
     * Removes all added plugin points.
     */
    public void removeAllPoints() {
        // The list is replaced rather than cleared, so a list fetched earlier through
        // getPluginPoints keeps its old points.
        GPSManager.getInstance().getExternalPoints().put(plugin, new ArrayList<>());
    }

    /**
     * Connects two points. This allows the GPS to calculate paths between those points.
     *
     * @param point1Name First point to connect
     * @param point2Name Second point to connect
     * @param twoWay if point2 should also be connected to point1
     */
    public void connect(String point1Name, String point2Name, boolean twoWay) {
        Point point1 = null;
        Point point2 = null;
        // Searches all points, not just this plugin's, and ignores case. If several points share a
        // name, the last one in iteration order wins.
        for (Point p : GPSManager.getInstance().getGlobalPoints()) {
            if (p.getName().equalsIgnoreCase(point1Name))
                point1 = p;
            if (p.getName().equalsIgnoreCase(point2Name))
                point2 = p;
        }
        // With either name unknown, nothing is connected and no exception is thrown; only the
        // message below is sent.
        if (point1 != null && point2 != null) {
            point1.addConnection(point2);
            if (twoWay)
                point2.addConnection(point1);
        } else
            StringUtil.msgSend(null, "&7[&cGPS&7] &cCan't connect un-existing points.");
    }

    /**
     * Disconnects two points.
     *
     * @param point1Name First point to disconnect
     * @param point2Name Second point to disconnect
     * @param twoWay if point2 should also be disconnected from point1
     */
    public void disconnect(String point1Name, String point2Name, boolean twoWay) {
        Point point1 = null;
        Point point2 = null;
        // Uses the same lookup rules as connect: all points, case ignored, last match wins.
        for (Point p : GPSManager.getInstance().getGlobalPoints()) {
            if (p.getName().equalsIgnoreCase(point1Name))
                point1 = p;
            if (p.getName().equalsIgnoreCase(point2Name))
                point2 = p;
        }
        if (point1 != null && point2 != null) {
            point1.removeConnection(point2);
            if (twoWay)
                point2.removeConnection(point1);
        } else
            StringUtil.msgSend(null, "&7[&cGPS&7] &cCan't disconnect un-existing points.");
    }

    /**
     * Start your API points for a player. This can be a point saved inside GPS config or added via API
     *
     * @param player Player to start GPS for
     * @param startPointName - Name of starting point
     * @param endPointName - Name of end point
     */
    public void startGPS(Player player, String startPointName, String endPointName) {
        startGPS(null, player, startPointName, endPointName);
    }

    /**
     * Start your API points for a player. This can be a point saved inside GPS config or added via API
     *
     * @param message message passed on to the navigation start, may be null
     * @param player Player to start GPS for
     * @param startPointName - Name of starting point
     * @param endPointName - Name of end point
     */
    private void startGPS(String message, Player player, String startPointName, String endPointName) {
        Point startPoint = null;
        Point endPoint = null;

        // This plugin's points come first and configuration points second. Because the loop keeps
        // the last match, a configuration point wins over a plugin point with the same name.
        // getOrDefault does not add a map entry for this plugin.
        List<Point> points = Stream.concat(
                GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(),
                GPSManager.getInstance().getLocalPoints().stream()
        ).collect(Collectors.toList());

        for (Point p : points) {
            if (p.getName().equalsIgnoreCase(startPointName))
                startPoint = p;
            if (p.getName().equalsIgnoreCase(endPointName))
                endPoint = p;
        }

        // An unknown name leaves the point null, and the event is still fired with it, so
        // listeners can see a null destination.
        GPSStartEvent event = new GPSStartEvent(player, endPoint, GPSStartEvent.StartSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(event);
        // Navigation starts only if no listener cancelled the event, which is why the event is
        // fired before startNavigation.
        if (!event.isCancelled()) {
            PlayerData.getPlayerData(player).startNavigation(startPoint, endPoint, message);
        }
    }

    /**
     * Start your API point for a player. This can be a point saved inside GPS config or added via API
     *
     * @param player Player to start GPS for
     * @param endPointName - Name of end point
     */
    public void startGPS(Player player, String endPointName) {
        startGPS(null, player, endPointName);
    }

    /**
     * Start your API point for a player. This can be a point saved inside GPS config or added via API
     *
     * @param message message passed on to the navigation start, may be null
     * @param player Player to start GPS for
     * @param endPointName - Name of end point
     */
    private void startGPS(String message, Player player, String endPointName) {
        Point endPoint = null;

        List<Point> points = Stream.concat(
                GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(),
                GPSManager.getInstance().getLocalPoints().stream()
        ).collect(Collectors.toList());

        // Same precedence as the two-point version: configuration points override this plugin's
        // points on equal names.
        for (Point p : points) {
            if (p.getName().equalsIgnoreCase(endPointName))
                endPoint = p;
        }

        GPSStartEvent event = new GPSStartEvent(player, endPoint, GPSStartEvent.StartSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // The false matches the event's isCompass, which the three-argument constructor leaves
            // false. startCompass passes true to both.
            PlayerData.getPlayerData(player).startNavigation(endPoint, false, message);
        }
    }

    /**
     * Stops the GPS for a player.
     *
     * @param player Player to stop GPS for
     */
    public void stopGPS(Player player) {
        // The event always reports isCompass as false, even when the running navigation is a
        // compass.
        GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.OTHER_PLUGIN);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            PlayerData.getPlayerData(player).exitNavigation();
        }
    }

    /**
     * Start your API point for a player. This can be a point saved inside GPS config or added via API. The compass for this will turn off once the player reaches it
     *
     * @param player Player to start GPS for
     * @param endPointName - Name of end point
     */
    public void startCompass(Player player, String endPointName) {
        startCompass(null, player, endPointName);
    }

    /**
     * Start your API point for a player. This can be a point saved inside GPS config or added via API. The compass for this will turn off once the player reaches it
     *
     * @param message message passed on to the navigation start, may be null
     * @param player Player to start GPS for
     * @param endPointName - Name of end point
     */
    private void startCompass(String message, Player player, String endPointName) {
        Point endPoint = null;

        List<Point> points = Stream.concat(
                GPSManager.getInstance().getExternalPoints().getOrDefault(plugin, new ArrayList<>()).stream(),
                GPSManager.getInstance().getLocalPoints().stream()
        ).collect(Collectors.toList());

        for (Point p : points) {
            if (p.getName().equalsIgnoreCase(endPointName))
                endPoint = p;
        }

        GPSStartEvent event = new GPSStartEvent(player, endPoint, GPSStartEvent.StartSource.OTHER_PLUGIN, true);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            PlayerData.getPlayerData(player).startNavigation(endPoint, true, message);
        }
    }

    /**
     * Start a location for a player. The compass for this will turn off once the player reaches it
     *
     * @param player Player to start GPS for
     * @param location - Location to navigate to
     */
    public void startCompass(Player player, Location location) {
        startCompass(null, player, location);
    }

    /**
     * Start a location for a player. The compass for this will turn off once the player reaches it
     *
     * @param message message passed on to the navigation start, may be null
     * @param player Player to start GPS for
     * @param location - Location to navigate to
     */
    private void startCompass(String message, Player player, Location location) {
        //Bring the point to the center of the block. The y is 0.1, to give it a small offset from the ground.
        location.setX(location.getBlockX() + 0.5);
        // The caller's Location is moved to the block center in place, as in addPoint.
        location.setY(location.getBlockY() + 0.1);
        location.setZ(location.getBlockZ() + 0.5);
        // This temporary point is added to no list, so the name lookups in this class never find
        // it.
        Point endPoint = new Point("TempAPIPoint", location);

        GPSStartEvent event = new GPSStartEvent(player, endPoint, GPSStartEvent.StartSource.OTHER_PLUGIN, true);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            PlayerData.getPlayerData(player).startNavigation(endPoint, true, message);
        }
    }

    /**
     * Gets if the gps is active for the player or not.
     *
     * @param player Player to get gps status from
     * @return GPS status
     */
    public boolean gpsIsActive(Player player){
        return PlayerData.getPlayerData(player).isGpsActive();
    }

    /**
     * Gets the distance to target the player currently has.
     *
     * @param player Player to get the distance from
     * @return Distance to Target
     */
    public String getDistanceToTarget(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        // Returns the literal "0.0" when there is no arrow, rather than formatting a distance.
        return playerData.getAbstractArrow() == null ? "0.0" :
                StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget());
    }

    /**
     * Gets the distance to target the player currently has, with the last three characters of the formatted value cut off.
     *
     * @param player Player to get the distance from
     * @return Distance to Target
     */
    public String getDistanceToTargetRounded(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        // Drops the last three characters of the formatted distance, so a value formatted as
        // "12.50" becomes "12". The formatted string must be at least three characters long, or
        // substring throws.
        return playerData.getAbstractArrow() == null ? "0" :
                StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget())
                        .substring(0, StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget()).length() - 3);
    }

    /**
     * Gets the direction the player should go in as a cardinal direction string.
     *
     * @param player Player to get the direction for
     * @return Direction
     */
    public String getCardinalDirection(Player player) {
        float degrees = getCardinalDegrees(player);
        // -1 is the sentinel getCardinalDegrees uses for no active navigation. A real result is
        // never negative.
        return degrees == -1 ? "None" : GPSUtil.yawToCardinalDirection(degrees);
    }

    /**
     * Gets the direction in degrees the player should go (like a compass).
     *
     * @param player Player to get the direction for
     * @return Direction
     */
    public float getCardinalDegrees(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        // -1 means either no GPS is active or there is no path.
        if (!playerData.isGpsActive() || playerData.getPath() == null)
            return -1;
        Vector targetVector = playerData.getPath().getCurrentTarget().getLocation().clone().toVector();
        Location toTarget = player.getLocation().clone();
        // The yaw derived from this direction is the bearing from the player toward the target.
        toTarget.setDirection(targetVector.subtract(player.getLocation().toVector()));
        // Shifts the yaw by 180 degrees. Java's % keeps the sign, so values fall between -180 and
        // 180, and negatives are lifted below. Example: a yaw of 90 gives -90, then 270; a yaw of
        // 270 gives 90.
        float yaw = (toTarget.getYaw() - 180) % 360;

        if (yaw < 0) {
            yaw += 360;
        }
        return yaw;
    }

    /**
     * Gets the angle to the next target's position from the player in the Vertical plane.
     * Basically, if the returned value is positive, that means it's above us, otherwise it's below.
     * The magnitude is the angle
     *
     * @param player Player to get the angle for
     * @return angle in degrees
     */
    public float getAngleToTarget(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (!playerData.isGpsActive() || playerData.getPath() == null)
            return -1;
        Vector targetLocation = playerData.getPath().getCurrentTarget().getLocation().toVector();
        // playerToPoint is built from a clone before targetLocation is normalized below, because
        // normalize changes the vector in place.
        Vector playerToPoint = targetLocation.clone().subtract(player.getLocation().toVector());
        Vector playerDirection = player.getLocation().getDirection();
        // The sign of the target direction dotted with the cross product of the offset and the
        // look direction decides the sign of the result.
        boolean abovePlayer = targetLocation.normalize().dot(playerToPoint.clone().crossProduct(playerDirection)) <= 0;
        // Vector.angle returns radians from 0 to pi, so the magnitude is 0 to 180 degrees.
        float angle = (float) Math.toDegrees(playerToPoint.angle(playerDirection));

        return abovePlayer ? angle : -angle;
    }

    /**
     * Gets the angle to the next target's position from the player in the horizontal plane.
     * Basically, if the returned value is positive, that means it's on the player's right, otherwise it's on the left. The magnitude is the angle
     *
     * The difference between this one and {@link #getAngleToTarget(Player)} is that this one calculates it in the horizontal plane,
     * and the other one in the parallel one (think of the planes as the two different look directions, just rotated 90 deg)
     *
     * @param player Player to get the angle for
     * @return angle in degrees
     */
    public float getAngleToTarget2D(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (!playerData.isGpsActive() || playerData.getPath() == null)
            return -1;
        Location playerLocation = player.getLocation();
        Location targetLocation = playerData.getPath().getCurrentTarget().getLocation().clone();

        //Set the Y to 0 to check in the horizontal plane
        playerLocation.setY(0);

        //So there won't be any problems in checking, disregard the pitch
        playerLocation.setPitch(0);

        //Do the above with the target location as well
        targetLocation.setY(0);
        targetLocation.setPitch(0);

        Vector playerToPoint = targetLocation.toVector().subtract(playerLocation.toVector());
        Vector playerDirection = playerLocation.getDirection();

        //The cross product with the up vector tells on which side of the player the target lies.
        boolean onTheRight = playerDirection.clone().normalize().dot(playerToPoint.clone().crossProduct(new Vector(0, 1, 0))) <= 0;
        float angle = (float) Math.toDegrees(playerToPoint.angle(playerDirection));

        // The angle is negated when the target is on the left. Its magnitude is 0 to 180 degrees.
        return onTheRight ? angle : -angle;
    }

    /**
     * Get all points related to the current minecraft server.
     *
     * @return list of points saved inside GPS configuration
     */
    public List<Point> getConfigurationPoints() {
        return GPSManager.getInstance().getLocalPoints();
    }

    /**
     * Get all points related to GPS in the current server.
     *
     * @return list of points saved inside GPS configuration and other plugins that have used the API
     */
    public List<Point> getAllPoints() {
        return GPSManager.getInstance().getGlobalPoints();
    }

    /**
     * Get all points added by another plugin.
     *
     * @return list of points added by another plugin, using this API
     */
    public List<Point> getPluginPoints(String pluginName) {
        // Matches the plugin name exactly. For an unknown name, the map lookup below is made with
        // a null key.
        Plugin plugin = GPSManager.getInstance().getExternalPoints().keySet().stream().filter(p -> p.getName().equals(pluginName)).findFirst().orElse(null);

        return GPSManager.getInstance().getExternalPoints().get(plugin);
    }

    /**
     * Get the point closest to a given location out of the configuration points.
     *
     * @param location location to search close points to
     * @param pointConsumer closest configuration point
     */
    public void getClosestConfigurationPoint(Location location, Consumer<Point> pointConsumer) {
        resolveClosestPoint(location, pointConsumer, GPSManager.getInstance().getLocalPoints());
    }

    /**
     * Get the point closest to a player out of the configuration points.
     *
     * @param player used to get location to search close points to
     * @param pointConsumer closest configuration point
     */
    public void getClosestConfigurationPoint(Player player, Consumer<Point> pointConsumer) {
        // The player's location is cloned on the calling thread before the search moves to an
        // async task.
        resolveClosestPoint(player.getLocation().clone(), pointConsumer, GPSManager.getInstance().getLocalPoints());
    }

    /**
     * Get the point closest to a given location out of all points.
     *
     * @param location location to search close points to
     * @param pointConsumer closest point
     */
    public void getClosestGlobalPoint(Location location, Consumer<Point> pointConsumer) {
        resolveClosestPoint(location, pointConsumer, GPSManager.getInstance().getGlobalPoints());
    }

    /**
     * Get the point closest to a player out of all points.
     *
     * @param player used to get location to search close points to
     * @param pointConsumer closest point
     */
    public void getClosestGlobalPoint(Player player, Consumer<Point> pointConsumer) {
        resolveClosestPoint(player.getLocation().clone(), pointConsumer, GPSManager.getInstance().getGlobalPoints());
    }

    private void resolveClosestPoint(Location location, Consumer<Point> pointConsumer, List<Point> pointList) {
        // The distance search runs off the main thread. The result is handed back with runTask, so
        // the consumer always runs on the server thread, one tick later at the earliest.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // Points in other worlds are filtered out by world name first, since Location.distance
            // throws for locations in different worlds. The consumer receives null when no point
            // shares the world.
            Point closest = pointList.stream()
                    .filter(point -> point.getLocation().getWorld().getName().equals(location.getWorld().getName()))
                    .min(Comparator.comparingDouble(point -> point.getLocation().distance(location))).orElse(null);
            Bukkit.getScheduler().runTask(plugin, () -> pointConsumer.accept(closest));
        });
    }
}
