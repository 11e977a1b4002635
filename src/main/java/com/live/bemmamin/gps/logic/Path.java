/*
 * Plans and runs one player's navigation over the global graph of points towards an end point. A
 * constructor fixes the start, gets a shortest route from Computation, caches it by the start's
 * section and calls startCheck. startCheck either stops navigation with a GPSStopEvent and a
 * message, or hands over to startGPS. startGPS sets the first target and schedules a repeating
 * task that checks the player against the global points. That task advances through the route,
 * reroutes from a reached or passed point through the cache, and fires the arrival event at the
 * end. In compass mode no route is followed, and the destination is both start and target.
 */
package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ParticleUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Path {

    private final PlayerData playerData;
    /**
     * Maps a point's section to a route from that point to end, so a reroute from a section seen
     * before reuses its list instead of running Computation again.
     */
    private final Map<String, List<Point>> pathCache = new HashMap<>();
    private final Point end, start;
    private final String startMessage;
    private BukkitTask task;
    private List<Point> path;
    /**
     * The point that the compass and playerData's target location are set to; calculateDistance
     * and checkCourse measure against that target.
     */
    private Point currentTarget;

    // Start from the closest entry point
    public Path(PlayerData playerData, Point destination, String message) {
        this.playerData = playerData;
        this.end = destination;
        this.startMessage = message;

        // In compass mode the destination is also the start, so startCheck takes its
        // start-equals-end branch.
        start = playerData.isCompassMode() ? destination : findClosestEntryPoint();
        // On this early stop, path and task stay null, so cancel does nothing afterwards.
        if (start == null || (playerData.isCompassMode() && !playerData.getPlayer().getWorld().equals(destination.getLocation().getWorld()))) {
            GPSStopEvent event = new GPSStopEvent(playerData.getPlayer(), GPSStopEvent.StopSource.PLUGIN);
            Bukkit.getPluginManager().callEvent(event);
            playerData.exitNavigation();
            (start == null ? MessagesFile.getInstance().getNoEntry() : MessagesFile.getInstance().getCantReachDestination()).send(playerData.getPlayer());
            return;
        }
        // Computation may return null when no route exists; startCheck turns that into a
        // can't-reach stop.
        path = new Computation(start, destination).getShortestPath();
        pathCache.put(start.getSection(), path);
        playerData.gpsUpdateTask();
        startCheck();
    }

    // Start from the given start point
    public Path(PlayerData playerData, Point start, Point destination, String message) {
        // Takes start as given: there is no closest-entry search and no compass-mode world check
        // here.
        this.playerData = playerData;
        this.startMessage = message;

        path = new Computation(start, destination).getShortestPath();
        this.end = destination;
        this.start = start;
        pathCache.put(start.getSection(), path);
        playerData.gpsUpdateTask();
        startCheck();
    }

    private void startCheck() {
        Player player = playerData.getPlayer();

        // When start equals end, the route is just the end, wrapped in an ArrayList because
        // startGPS may insert into it and a singleton list can't grow. The world comparison comes
        // first because Location.distance throws for locations in different worlds.
        if (start.equals(end)) {
            path = new ArrayList<>(Collections.singletonList(end));
            if (!player.getLocation().getWorld().equals(end.getLocation().getWorld()) || player.getLocation().distance(end.getLocation()) < end.getUpdateDistance()) {
                GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.DESTINATION_REACHED);
                Bukkit.getPluginManager().callEvent(event);
                StringUtil.msgSend(player, event.getCustomStopMessage() == null ? end.hasCustomDestinationMessage() ? end.getCustomDestinationMessage() :
                        MessagesFile.getInstance().getDestinationReached().toString() : event.getCustomStopMessage());
                playerData.exitNavigation();
                return;
            }
        }
        if (path == null) {
            GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.PLUGIN);
            Bukkit.getPluginManager().callEvent(event);
            playerData.exitNavigation();
            MessagesFile.getInstance().getCantReachDestination().send(player);
            return;
        }
        // Each failed check fires a PLUGIN-sourced stop event before exitNavigation, so listeners
        // see every stop. The order of the checks decides which message the player gets.
        if (Vars.getInstance().isCompassItemEnabled() && !CompassItem.canGiveCompass(player)) {
            GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.PLUGIN);
            Bukkit.getPluginManager().callEvent(event);
            playerData.exitNavigation();
            MessagesFile.getInstance().getCantGiveCompassItem().send(player);
            return;
        }
        evaluateFinalPath();
        if (startMessage == null)
            (playerData.isCompassMode() ? MessagesFile.getInstance().getStartedCompass() : MessagesFile.getInstance().getStartedGPS()).send(player);
        else
            StringUtil.msgSend(player, startMessage);
        startGPS();
    }


    // Drops the first point if the path is shorter without it
    private void evaluateFinalPath() {
        // If compass mode, no need to check.
        // If there's only one point to go to, no need to check.
        if (playerData.isCompassMode() || path.size() == 1)
            return;
        // Both costs come from calculateDistance, which sums the legs from the end back to the
        // first point and then adds the gap to the player. Example: with the player at x=0, A at
        // x=-10 and end at x=10, keeping A costs 20+10=30 and dropping it costs 10, so A is
        // dropped. currentTarget is still null here, so the whole list is summed.
        double currentCost = 0, withoutFirstPointCost = 0;
        List<Point> withoutFirstPoint = new ArrayList<>(path);
        currentCost += calculateDistance(path);
        withoutFirstPoint.remove(0);
        withoutFirstPointCost += calculateDistance(withoutFirstPoint);
        path = withoutFirstPointCost < currentCost ? withoutFirstPoint : path;
    }

    /**
     * Reads path.get(0), so it relies on startCheck having already rejected a null route.
     */
    private void startGPS() {
        playerData.setGpsActive(true);
        currentTarget = path.get(0);

        // Target the start point first if the first point is in another world
        if (!playerData.getPlayer().getWorld().equals(currentTarget.getLocation().getWorld())) {
            path.add(0, start);
            currentTarget = path.get(0);
        }

        CompassItem.setCompassTarget(playerData.getPlayer(), currentTarget.getLocation());
        playerData.setTargetLocation(currentTarget.getLocation());
        // Remaining and total distance start out equal, so the arrow begins at the full route
        // length.
        playerData.getArrow().setRemainingDistanceToTarget(calculateDistance(null));
        playerData.getArrow().setTotalDistanceToTarget(playerData.getArrow().getRemainingDistanceToTarget());
        playerData.getBossBarTracker().update();

        // Parameters
        boolean autoShow = Vars.getInstance().isAutoShow() && PluginPermission.SHOW.hasPermission(playerData.getPlayer());
        long particleUpdateRate = Vars.getInstance().getParticleUpdateRate();
        long gpsUpdateRate = Vars.getInstance().getGpsUpdateInterval();

        // Show path
        if (autoShow) {
            // Reads the route through playerData on every run, so a reroute shows up without a
            // restart. The task is stored on playerData, and cancel does not stop it.
            BukkitTask visualPathTask = new BukkitRunnable() {
                @Override
                public void run() {
                    if (playerData.getPlayer() != null && playerData.getPlayer().isOnline())
                        new ParticleUtil(playerData.getPlayer(), playerData.getPath().getPath()).highlightPath();
                }
            }.runTaskTimer(Main.getPlugin(Main.class), 0, particleUpdateRate);
            playerData.setVisualPathTask(visualPathTask);
        }
        CompassItem.giveCompass(playerData.getPlayer());

        task = new BukkitRunnable() {
            // index is the position in path of the last point reached. onPath becomes true once a
            // point is reached and the next target is set, and checkCourse is consulted only while
            // it is true.
            private int index = 0;
            private boolean onPath = false;

            @Override
            public void run() {
                if (playerData.getPlayer() == null || !playerData.getPlayer().isOnline())
                    return;
                for (Point point : GPSManager.getInstance().getGlobalPoints()) {
                    // Only points within range of the player, or the very object at path[index]
                    // (compared by reference), go on to the checks below.
                    if (path == null || !(isInUpdateDistance(playerData.getPlayer(), point) || point == path.get(index)))
                        continue;

                    if (point == path.get(index) && onPath && !playerData.isCompassMode()) {
                        // Off course: compared with the last reached point, the player has drifted
                        // from the target by more than that point's radius. The route is then
                        // rebuilt from that point, and the point at the new index becomes the
                        // target.
                        if (checkCourse(point)) {
                            onPath = false;
                            updateCurrentPath(point);
                            currentTarget = path.get(index);
                            playerData.setTargetLocation(currentTarget.getLocation());
                            continue;
                        }
                    } else if (!isInUpdateDistance(playerData.getPlayer(), point)) {
                        continue;
                    }

                    // Reaching end turns the compass to the world spawn and ends navigation. The
                    // return stops the loop, so no further points are handled after
                    // exitNavigation.
                    if (point.equals(end)) {
                        CompassItem.setCompassTarget(playerData.getPlayer(), playerData.getPlayer().getWorld().getSpawnLocation());
                        fireStopEvent(point);
                        return;
                    }

                    CompassItem.setCompassTarget(playerData.getPlayer(), currentTarget.getLocation());
                    // In compass mode the loop ends here, and arrival is left to the check after
                    // the loop.
                    if (playerData.isCompassMode())
                        return;
                    // Reaching the next point on the route only advances index; reaching any other
                    // point reroutes from it.
                    if (path.size() > 1) {
                        if (point.equals(path.get(index + 1)))
                            index++;
                        else
                            updateCurrentPath(point);
                    } else {
                        updateCurrentPath(point);
                    }

                    if (path.size() <= 1)
                        continue;

                    // When the next point lies in another world than the player's, the target
                    // stays on the point at index, so the target location and compass keep
                    // pointing within the player's own world.
                    if (!path.get(index + 1).getLocation().getWorld().equals(playerData.getPlayer().getWorld()))
                        currentTarget = path.get(index);
                    else
                        currentTarget = path.get(index + 1);

                    playerData.setTargetLocation(currentTarget.getLocation());
                    CompassItem.setCompassTarget(playerData.getPlayer(), currentTarget.getLocation());
                    onPath = true;
                }
                // In compass mode arrival is measured against the end itself, in its own world.
                if (playerData.isCompassMode() && playerData.getPlayer().getWorld().equals(end.getLocation().getWorld())
                        && playerData.getPlayer().getLocation().distance(end.getLocation()) < end.getUpdateDistance())
                    fireStopEvent(end);
            }

            // Returns false while the player is still within range of point. Example: with the
            // target 100 blocks from point and a radius of 5, it returns true once the player is
            // more than 105 blocks from the target, or is in another world while the teleport
            // connection distance exceeds 105.
            private boolean checkCourse(Point point) {
                if (isInUpdateDistance(playerData.getPlayer(), point))
                    return false;
                double newCost = point.distance(playerData.getTargetLocation());
                double originalCost = playerData.getPlayer().getWorld().equals(playerData.getTargetLocation().getWorld()) ?
                        playerData.getPlayer().getLocation().distance(playerData.getTargetLocation()) :
                        Vars.getInstance().getTeleportConnectionDistance();
                return originalCost > newCost + point.getUpdateDistance();
            }

            // A null value stored in the cache is dropped and the route is recomputed. If
            // Computation finds no route from point, path and index stay as they were. A new route
            // is cached under the section of its own first point.
            private void updateCurrentPath(Point point) {
                if (pathCache.containsKey(point.getSection())) {
                    List<Point> cachedPath = pathCache.get(point.getSection());
                    if (cachedPath != null) {
                        path = cachedPath;
                        index = 0;
                        return;
                    }
                    pathCache.remove(point.getSection());
                }

                List<Point> newPath = new Computation(point, end).getShortestPath();
                if (newPath == null)
                    return;
                pathCache.put(newPath.get(0).getSection(), newPath);
                path = newPath;
                index = 0;
            }

            // The world check comes first because Point.distance returns the teleport connection
            // distance across worlds, which could otherwise fall within a point's radius.
            private boolean isInUpdateDistance(Player player, Point point) {
                return player.getLocation().getWorld().equals(point.getLocation().getWorld()) &&
                        point.distance(player.getLocation()) <= point.getUpdateDistance();
            }

        }.runTaskTimer(Main.getPlugin(Main.class), 0, gpsUpdateRate);
    }

    private void fireStopEvent(Point point) {
        // The message is the event's custom message if a listener set one, else the point's own
        // message, else the default arrival message.
        GPSStopEvent event = new GPSStopEvent(playerData.getPlayer(), GPSStopEvent.StopSource.DESTINATION_REACHED, playerData.isCompassMode());
        Bukkit.getPluginManager().callEvent(event);
        StringUtil.msgSend(playerData.getPlayer(), event.getCustomStopMessage() == null ? point.hasCustomDestinationMessage() ? point.getCustomDestinationMessage() :
                MessagesFile.getInstance().getDestinationReached().toString() : event.getCustomStopMessage());
        // The configured sound name goes through Sound.valueOf, which throws
        // IllegalArgumentException for a name that is not a Sound constant.
        Optional.ofNullable(point.getDestinationSound()).ifPresent(s -> playerData.getPlayer().playSound(point.getLocation(), Sound.valueOf(point.getDestinationSound()), 1F, 1F));
        playerData.exitNavigation();
    }

    private Point findClosestEntryPoint() {
        // Keyed by distance, so of two points at exactly the same distance only the one seen last
        // is kept.
        Map<Double, Point> points = new HashMap<>();
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            // Worlds are compared by reference, and points beyond the max entry distance are
            // ignored.
            if (point.getLocation().getWorld() != playerData.getPlayer().getLocation().getWorld())
                continue;
            double distance = point.getLocation().distance(playerData.getPlayer().getLocation());
            if (distance > Vars.getInstance().getMaxDistanceToEntry())
                continue;
            points.put(distance, point);
        }
        if (points.isEmpty())
            return null;
        List<Double> distances = new ArrayList<>(points.keySet());
        Collections.sort(distances);
        // Candidates are tried nearest first, and end itself is taken directly. Otherwise the
        // first point with a route to end wins. If none has a route, the nearest is returned
        // anyway, and its null route is caught later in startCheck.
        for (double distance : distances) {
            if (points.get(distance).equals(end))
                return end;
            if (new Computation(points.get(distance), end).getShortestPath() == null)
                continue;
            return points.get(distance);
        }
        return points.get(distances.get(0));
    }

    public double calculateDistance(List<Point> customPath) {
        // Copies the list before reversing, so path itself keeps its order.
        List<Point> list = new ArrayList<>(customPath == null ? path : customPath);
        Collections.reverse(list);
        double distance = 0;
        Point lastPoint = list.get(0);
        // Summing runs from end back towards the player. With customPath null, it stops at the
        // point at the current target location, so points already passed are left out. Example:
        // for path A, B, end with target B, the result is end→B plus B→player. For a route of at
        // most two points whose end is the current target, only end→player is counted.
        if (list.size() > 2 || !lastPoint.equals(currentTarget))
            for (int i = 1; i < list.size(); i++) {
                distance += lastPoint.distance(list.get(i));
                lastPoint = list.get(i);
                if (lastPoint.getLocation().equals(playerData.getTargetLocation()) && customPath == null)
                    break;
            }
        return distance + lastPoint.distance(playerData.getPlayer().getLocation());
    }

    public void cancel() {
        // task is null when navigation stopped before startGPS ran.
        if (task == null)
            return;
        task.cancel();
    }

    public Point getEnd() {
        return end;
    }

    public List<Point> getPath() {
        // Returns the live list, which the running task replaces when it reroutes.
        return path;
    }

    public Point getCurrentTarget() {
        return currentTarget;
    }
}
