/*
 * Cancels an ender-pearl teleport when the pearl is near a tagged armor stand of a GPS arrow, and
 * relaunches the pearl instead. It collects the locations of tagged stands in the target world. It
 * then picks the player's own pearl that is nearest the destination, among pearls within TOLERANCE
 * blocks of a stand. Finally it cancels the teleport and, in a scheduled task, replaces that pearl
 * with a new one that has the same shooter and velocity.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.utils.TagUtil;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Listener for resolving teleportation of ender pearls through walls
 *
 */
public class EnderPearlListener implements Listener {
    /**
     * Distance in blocks under which a pearl counts as touching a stand; the test is strict, so a
     * pearl exactly 2 blocks away does not count.
     */
    private static final int TOLERANCE = 2;

    private final Main main;

    public EnderPearlListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            return;
        }

        // The stand locations are gathered first, so the pearl filter can test each pearl against
        // all of them.
        List<Location> gpsArrowLocations = event.getTo().getWorld().getEntities().stream()
                .filter(entity -> entity instanceof ArmorStand && TagUtil.isTagged(entity))
                .map(Entity::getLocation)
                .collect(Collectors.toList());
        // The player's own pearl nearest the teleport target among those near an arrow stand is
        // taken as the one that landed on the arrow.
        event.getTo().getWorld().getEntities().stream()
                .filter(EnderPearl.class::isInstance)
                .map(EnderPearl.class::cast)
                .filter(pearl -> event.getPlayer().equals(pearl.getShooter()))
                .filter(pearl -> gpsArrowLocations.stream().anyMatch(location -> pearl.getLocation().distance(location) < TOLERANCE))
                .min(Comparator.comparingDouble(entity -> entity.getLocation().distance(event.getTo())))
                .ifPresent(pearl -> {
                    event.setCancelled(true);
                    // The new pearl copies the old one's velocity before the old pearl is removed.
                    Bukkit.getScheduler().runTask(main, () -> {
                        Location location = pearl.getLocation().clone();
                        EnderPearl newPearl = location.getWorld().spawn(location, EnderPearl.class);
                        newPearl.setShooter(event.getPlayer());
                        newPearl.setVelocity(pearl.getVelocity());
                        pearl.remove();
                    });
                });
    }

}
