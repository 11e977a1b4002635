/*
 * Draws GPS visuals for one player as coloured dust particles: block outlines and connection lines
 * for the configurator, the route from the player along a list of points, and arrow markers. The
 * public methods turn points or locations into evenly spaced positions through alterLocation.
 * Every particle then goes through spawnParticle, which uses dust options on newer servers and the
 * coloured-dust effect on older ones. A static timer shared by all instances cycles one rainbow
 * colour, and a null colour resolves to it. The constructor used decides which highlight method
 * can run.
 */
package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class ParticleUtil {

    /**
     * Current rainbow colour as 0–255 RGB, starting at pure red; it is shared by every instance
     * and changed in place by the rainbow task.
     */
    private static final float[] RAINBOW_COLOR_STATE = {255, 0, 0};
    /**
     * Reflective constructor of the REDSTONE particle's data type that takes a Color and a size;
     * it stays null when the lookup is skipped or fails.
     */
    private static Constructor<?> dustOptionsConstructor;
    private final Player player;
    /**
     * Connection keys already drawn by this instance, stored in both "a.b" and "b.a" form.
     */
    private final List<String> drawn = new ArrayList<>();
    /**
     * Ordered route points; only the path constructor sets them, and only highlightPath reads
     * them.
     */
    private List<Point> points;

    private ConfiguratorData configuratorData = null;
    private PlayerData playerData = null;

    static {
        try {
            // Skipped on 1.8 servers. Where REDSTONE's data type has no (Color, float)
            // constructor, the NoSuchMethodException is swallowed and the field stays null;
            // spawnParticle reads it only when the version string names none of 1.8 to 1.12.
            if (!Bukkit.getVersion().contains("(MC: 1.8")) {
                dustOptionsConstructor = Particle.REDSTONE.getDataType().getConstructor(Color.class, float.class);
            }
        } catch (NoSuchMethodException ignored) {
        }
    }

    /**
     * Configurator mode: loads the configurator data that highlightPointsAndConnections needs,
     * while playerData and points stay null.
     */
    public ParticleUtil(Player player) {
        this.player = player;
        configuratorData = ConfiguratorData.getConfiguratorData(player);
    }

    /**
     * Path mode: keeps the route and loads the path data that highlightPath needs, while
     * configuratorData stays null.
     */
    public ParticleUtil(Player player, List<Point> points) {
        this.player = player;
        this.points = points;
        playerData = PlayerData.getPlayerData(player);
    }

    /**
     * Every tick, moves one channel by 7 through six phases: blue up, red down, green up, blue
     * down, red up, green down, then back at red. Example: from 255,0,0 blue reaches 252 after 36
     * ticks and 259 on the 37th.
     */
    public static void startRainbowTask(Main main) {
        Bukkit.getScheduler().runTaskTimer(main, () -> {
            if (RAINBOW_COLOR_STATE[0] == 255 && RAINBOW_COLOR_STATE[1] == 0 && RAINBOW_COLOR_STATE[2] != 255) {
                RAINBOW_COLOR_STATE[2] += 7;
            } else if (RAINBOW_COLOR_STATE[0] != 0 && RAINBOW_COLOR_STATE[1] == 0 && RAINBOW_COLOR_STATE[2] == 255) {
                RAINBOW_COLOR_STATE[0] -= 7;
            } else if (RAINBOW_COLOR_STATE[0] == 0 && RAINBOW_COLOR_STATE[1] != 255 && RAINBOW_COLOR_STATE[2] == 255) {
                RAINBOW_COLOR_STATE[1] += 7;
            } else if (RAINBOW_COLOR_STATE[0] == 0 && RAINBOW_COLOR_STATE[1] == 255 && RAINBOW_COLOR_STATE[2] != 0) {
                RAINBOW_COLOR_STATE[2] -= 7;
            } else if (RAINBOW_COLOR_STATE[0] != 255 && RAINBOW_COLOR_STATE[1] == 255 && RAINBOW_COLOR_STATE[2] == 0) {
                RAINBOW_COLOR_STATE[0] += 7;
            } else if (RAINBOW_COLOR_STATE[0] == 255 && RAINBOW_COLOR_STATE[1] != 0 && RAINBOW_COLOR_STATE[2] == 0) {
                RAINBOW_COLOR_STATE[1] -= 7;
            }

            // The clamp turns 259 into 255 and -4 into 0, so the exact 255 and 0 tests above can
            // match even though 255 is not a multiple of 7.
            for (int i = 0; i < 3; i++) {
                RAINBOW_COLOR_STATE[i] = RAINBOW_COLOR_STATE[i] > 255 ? 255 : RAINBOW_COLOR_STATE[i] < 0 ? 0 : RAINBOW_COLOR_STATE[i];
            }
        }, 0, 1);
    }

    /**
     * Turns "r,g,b" in 0–255 into fractions for spawnParticle; "rainbow" in any case gives null,
     * which spawnParticle reads as the live rainbow colour.
     */
    public static Float[] parseColor(String string) {
        if (string.equalsIgnoreCase("rainbow")) {
            return null;
        }

        // Spaces are stripped first, so "255, 128, 0" gives 1.0, about 0.502 and 0.0. Any part
        // count other than three falls back to black, and a non-numeric part makes
        // Float.parseFloat throw NumberFormatException.
        String[] split = string.replace(" ", "").split(",");
        if (split.length != 3) {
            split = new String[]{"0", "0", "0"};
        }

        return new Float[]{Float.parseFloat(split[0]) / 255, Float.parseFloat(split[1]) / 255, Float.parseFloat(split[2]) / 255};
    }

    /**
     * Needs the configurator constructor. Outlines every global point in the player's world in the
     * selected, closest or default colour, in that priority, then draws each of its connections.
     */
    public void highlightPointsAndConnections() {
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            // Points in other worlds are skipped along with their connections.
            if (point.getLocation().getWorld() != player.getLocation().getWorld()) {
                continue;
            }

            Float[] color;
            if (point.equals(configuratorData.getSelectedPoint())) {
                color = Vars.getInstance().getSelectedPointColor();
            } else if (point.equals(configuratorData.getClosestPoint())) {
                color = Vars.getInstance().getClosestPointColor();
            } else {
                color = Vars.getInstance().getDefaultPointColor();
            }

            for (Location corner : getCorners(point.getLocation().clone())) {
                spawnParticle(corner, color, false);
            }

            for (Point connection : point.getConnections()) {
                // Both orderings are stored so an A-B link drawn from A is not drawn again from B.
                // The list is never cleared, so a second call on the same instance draws no
                // connections. Config section names hold no '.', so it keeps two pairs apart.
                String identifier = point.getSection() + "." + connection.getSection();
                String identifier2 = connection.getSection() + "." + point.getSection();

                if (drawn.contains(identifier) || drawn.contains(identifier2)) {
                    continue;
                }

                drawn.addAll(Arrays.asList(identifier, identifier2));

                drawLineConnection(point, connection);
            }
        }
    }

    /**
     * Draws the link from point to otherPoint in steps of particle density, starting one step past
     * point.
     */
    private void drawLineConnection(Point point, Point otherPoint) {
        // The ends of the line are drawn in the connected color where the respective point links onward
        if (point.getLocation().getWorld() != otherPoint.getLocation().getWorld()) {
            // A link between worlds cannot be drawn as a line, so an ender signal marks the first
            // point instead.
            player.playEffect(point.getLocation(), Effect.ENDER_SIGNAL, null);
            return;
        }

        Location one = point.getLocation().clone();
        Location two = otherPoint.getLocation().clone();

        Vector direction = alterLocation(one, two);
        // Subtracting one step from two, and half a step from the distance, keeps the last
        // particle short of the target. Example: with density 0.5 and ends 10 blocks apart the
        // distance is 9.25, so i runs from 0 to 9.0 and 19 particles land 0.5 to 9.5 blocks out.
        double distance = one.distance(two.subtract(direction)) - (Vars.getInstance().getParticleDensity() / 2);

        for (double i = 0; i < distance; i += Vars.getInstance().getParticleDensity()) {
            // Location.add changes one in place, so each pass moves the same location one step
            // further.
            Location next = one.add(direction);

            // With the numbers above, i below 1.0 colours the first two particles when otherPoint
            // links back to point. i of at least 8.25 colours the last two when point links to
            // otherPoint.
            if ((otherPoint.getConnections().contains(point) && i < Vars.getInstance().getParticleDensity() * 2)
                    || (point.getConnections().contains(otherPoint)
                    && i >= distance - Vars.getInstance().getParticleDensity() * 2)) {
                spawnParticle(next, Vars.getInstance().getConnectedColor(), false);
            } else {
                spawnParticle(next, Vars.getInstance().getLineColor(), false);
            }
        }
    }

    /**
     * Needs the path constructor, because playerData is null otherwise. Draws from the raised
     * player position to the current target, then along each later pair of route points.
     */
    public void highlightPath() {
        // Raise the player location by the configured path offset
        Location playerLocation = player.getLocation().clone().add(0, Vars.getInstance().getPlayerPathOffset(), 0);

        if (playerData.getPath().getCurrentTarget() == null) {
            return;
        }

        // Line to already selected target
        drawLinePath(playerLocation, playerData.getPath().getCurrentTarget().getLocation().clone());

        try {
            // When the target is in another world, the line above shows only an ender signal, so a
            // second line goes to the player data's target location.
            if (!player.getWorld().equals(playerData.getPath().getCurrentTarget().getLocation().getWorld())) {
                // Tracker location to target point
                drawLinePath(playerLocation, playerData.getTargetLocation());
            }

            // Draw the path to the target
            for (int i = points.indexOf(playerData.getPath().getCurrentTarget()); i < points.size(); i++) {
                // The loop starts at the current target's index in the route. A
                // NullPointerException anywhere in this block ends the drawing quietly.
                Location loc1 = points.get(i).getLocation();

                // The last point has no successor.
                if (i == points.size() - 1) {
                    break;
                }

                Location loc2 = points.get(i + 1).getLocation();
                drawLinePath(loc1.clone(), loc2.clone());
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * If either end is in a world other than the player's, only an ender signal is shown at
     * location. Otherwise the line is drawn from whichever end is within render distance, location
     * first. If neither end is in range nothing is drawn, even when the line passes close to the
     * player.
     */
    private void drawLinePath(Location location, Location otherLocation) {
        if (!location.getWorld().equals(player.getWorld()) || !location.getWorld().equals(otherLocation.getWorld())) {
            // Different world, couldn't draw line
            player.playEffect(location, Effect.ENDER_SIGNAL, null);
            return;
        }

        // Checking if player is close enough to render particles for performance
        boolean locationInRange = player.getLocation().distance(location) < Vars.getInstance().getParticleRenderDistance();
        boolean otherLocationInRange = player.getLocation().distance(otherLocation) < Vars.getInstance().getParticleRenderDistance();

        if (locationInRange) {
            Vector direction = alterLocation(location, otherLocation);
            // subtract moves otherLocation back one step in place, so the given distance stops one
            // step before the far end.
            drawLine(location, direction, location.distance(otherLocation.subtract(direction)));
        } else if (otherLocationInRange) {
            Vector direction = alterLocation(otherLocation, location);
            drawLine(otherLocation, direction, otherLocation.distance(location.subtract(direction)));
        }
    }

    /**
     * Changes start as it walks, placing a particle every density step until distance is covered
     * or the line leaves render distance.
     */
    private void drawLine(Location start, Vector direction, double distance) {
        start.subtract(direction); // Step back once so the first step lands on the start

        for (double i = 0; i < distance; i += Vars.getInstance().getParticleDensity()) {
            Location next = start.add(direction);

            // Periodically check whether the line is still in range
            if (i % 10 == 0) {
                // This runs only when i is an exact multiple of 10, which with density 0.5 is
                // every 20th particle.
                if (player.getLocation().distance(next) > Vars.getInstance().getParticleRenderDistance()) {
                    break;
                }
            }

            spawnParticle(next, Vars.getInstance().getLineColor(), false);
        }
    }

    /**
     * Changes both arguments, so callers pass clones; one's yaw and pitch end up aimed at two.
     * getDirection gives a unit vector, so the result's length equals the particle density.
     */
    private Vector alterLocation(Location one, Location two) {
        // Raise both locations by half a block for the particles
        one.setY(one.getY() + 0.5);
        two.setY(two.getY() + 0.5);

        one.setDirection(two.toVector().subtract(one.toVector()));
        return one.getDirection().multiply(Vars.getInstance().getParticleDensity());
    }

    /**
     * Returns the eight whole-number corners of the block holding location: its block coordinates
     * plus 0 or 1 on each axis, in a fixed order.
     */
    private List<Location> getCorners(Location location) {
        List<Location> cornerLocations = new ArrayList<>();

        for (double[] corners : Arrays.asList(new double[]{0, 0, 0},
                new double[]{1, 0, 0},
                new double[]{1, 1, 0},
                new double[]{1, 1, 1},
                new double[]{1, 0, 1},
                new double[]{0, 1, 1},
                new double[]{0, 0, 1},
                new double[]{0, 1, 0})) {

            cornerLocations.add(new Location(location.getWorld(),
                    location.getBlockX() + corners[0],
                    location.getBlockY() + corners[1],
                    location.getBlockZ() + corners[2]));
        }

        return cornerLocations;
    }

    /**
     * Outlines the block at location in the default point colour for this player only.
     */
    public void spawnParticleBox(Location location) {
        for (Location corner : getCorners(location.clone())) {
            spawnParticle(corner, Vars.getInstance().getDefaultPointColor(), false);
        }
    }

    /**
     * Marks an arrow position, for every nearby player unless show-for-owner-only is set. The flat
     * mode spawns one particle and the 3D mode spawns eight.
     */
    public void spawnParticleCube(Location location) {
        if (!Vars.getInstance().isParticleArrow3D()) {
            spawnParticle(location, Vars.getInstance().getParticleArrowColor(), !Vars.getInstance().isShowForOwnerOnly());
            return;
        }

        for (Integer xdegree : Arrays.asList(45, -45, 135, -135)) {
            for (Integer ydegree : Arrays.asList(45, -45)) {
                Location loc = location.clone();
                // With pitch 0 and yaw 0, the particles get yaw ±45 or ±135 and pitch ±45, so
                // after moving 0.3 outward they sit like the corners of a small cube.
                double newPitch = loc.getPitch() - (loc.getPitch() * 0.5);
                // Takes 0.45 of the pitch, signed by the yaw offset and again by the sign of the
                // new pitch, to skew the yaw with the viewer's pitch.
                double pitchDifference = (xdegree > 0) ? loc.getPitch() * 0.45 : -(loc.getPitch() * 0.45);

                double newYaw = loc.getYaw() + xdegree + ((newPitch < 0) ? -pitchDifference : pitchDifference);
                loc.setPitch((float) newPitch + ydegree);
                loc.setYaw((float) newYaw);

                loc.add(loc.getDirection().multiply(0.3)); // Move the particle outward along its direction
                spawnParticle(loc, Vars.getInstance().getParticleArrowColor(), !Vars.getInstance().isShowForOwnerOnly());
            }
        }
    }

    /**
     * Uses colour fractions from 0 to 1, or the current rainbow colour when null, and shows one
     * dust particle to this player or, when everyone is true, to the players in that world.
     */
    public void spawnParticle(Location location, Float[] colorCode, boolean everyone) {
        float[] color;

        if (colorCode == null) {
            color = new float[]{RAINBOW_COLOR_STATE[0] / 255,
                    RAINBOW_COLOR_STATE[1] / 255,
                    RAINBOW_COLOR_STATE[2] / 255};
        } else {
            color = new float[]{colorCode[0], colorCode[1], colorCode[2]};
        }

        // Check if its 1.13 and greater, otherwise REDSTONE DUST particle doesn't work.
        if (Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10", "(MC: 1.11", "(MC: 1.12").noneMatch(Bukkit.getVersion()::contains)) {
            try {
                // Fractions are scaled back to 0–255 for Color.fromRGB, so each must lie between 0
                // and 1; the dust size is 1.
                Object data = dustOptionsConstructor.newInstance(Color.fromRGB((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255)), 1);

                if (everyone) {
                    // Only players within render distance of the particle receive it.
                    location.getWorld().getPlayers().stream()
                            .filter(player -> player.getLocation().distance(location) < Vars.getInstance().getParticleRenderDistance())
                            .forEach(player -> player.spawnParticle(Particle.REDSTONE, location, 1, data));
                } else if (player.getLocation().distance(location) < Vars.getInstance().getParticleRenderDistance()) {
                    player.spawnParticle(Particle.REDSTONE, location, 1, data);
                }
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Older servers use Spigot's coloured-dust effect, with the colour fractions as
            // offsets and the render distance cut to an int as the view radius.
            if (everyone) {
                location.getWorld().getPlayers().forEach(player ->
                        player.spigot().playEffect(location, Effect.COLOURED_DUST, 0, 0, color[0], color[1], color[2], 1, 0,
                                (int) Vars.getInstance().getParticleRenderDistance()));
            } else {
                player.spigot().playEffect(location, Effect.COLOURED_DUST, 0, 0, color[0], color[1], color[2], 1, 0,
                        (int) Vars.getInstance().getParticleRenderDistance());
            }
        }
    }

    /**
     * Returns the live shared array, so writes through it change the colour the rainbow task and
     * every spawn use.
     */
    public static float[] getRAINBOW_COLOR_STATE() {
        return RAINBOW_COLOR_STATE;
    }
}
