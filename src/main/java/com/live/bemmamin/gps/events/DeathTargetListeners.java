/*
 * Records where a player died and starts navigation back to that spot once the player is in the
 * same world again. onPlayerDeath stores the location per UUID in deathLocations. onPlayerRespawn
 * and onPlayerChangeWorld read it and call startNavigation when the worlds match, which fires a
 * GPSStartEvent and removes the entry. An entry lasts from death until navigation starts or, if
 * world re-entry starting is off, until a respawn in another world.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Listeners which implement the buildin on-death navigation functionality
 */
public class DeathTargetListeners implements Listener {
    /**
     * Death location per player UUID; each player has at most one entry, so a second death
     * overwrites the first.
     */
    private final Map<UUID, Location> deathLocations = new HashMap<>();

    private final Main main;

    public DeathTargetListeners(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onPlayerDeath(final PlayerDeathEvent event) {
        if(!Vars.getInstance().isStartOnDeath()) return;
        if(!PluginPermission.GPS_START_ON_RESPAWN.hasPermission(event.getEntity())) return;
        // With continue-on-respawn on, a player who was already navigating gets no entry, so this
        // class never starts a second route for them.
        if (Vars.getInstance().isContinueOnRespawn()) {
            PlayerData playerData = PlayerData.getPlayerData(event.getEntity());
            if (playerData.isGpsActive()) {
                return; // We shouldn't interrupt the regular respawn handling which may resume navigation
            }
        }
        deathLocations.put(event.getEntity().getUniqueId(), event.getEntity().getLocation());
    }

    @EventHandler
    public void onPlayerRespawn(final PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        Location deathLocation = deathLocations.get(player.getUniqueId());
        // For example, dying in the nether and respawning in the overworld keeps the entry only
        // when start-on-death-world-reentry is set, so onPlayerChangeWorld can start navigation
        // when the player later enters the nether.
        if(deathLocation != null && deathLocation.getWorld().equals(event.getRespawnLocation().getWorld())) {
            startNavigation(player, deathLocation);
        } else if (!Vars.getInstance().isStartOnDeathWorldReentry()) {
            deathLocations.remove(player.getUniqueId());
        }
    }

    @EventHandler
    public void onPlayerChangeWorld(final PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        Location deathLocation = deathLocations.get(player.getUniqueId());
        if(deathLocation != null && deathLocation.getWorld().equals(event.getPlayer().getWorld())) {
            startNavigation(player, deathLocation);
        }
    }

    private void startNavigation(Player player, Location deathLocation) {
        // The temporary target point has an empty name and sits at the death location.
        Point targetPoint = new Point("", deathLocation);
        GPSStartEvent startEvent = new GPSStartEvent(player, targetPoint, GPSStartEvent.StartSource.PLAYER_RESPAWN, true);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled()) {
            // Navigation starts in a scheduled task, and only when no listener cancelled the start
            // event.
            Bukkit.getScheduler().scheduleSyncDelayedTask(main, () -> {
                PlayerData playerData = PlayerData.getPlayerData(player);
                playerData.startNavigation(targetPoint, true, MessagesFile.getInstance().getStartedCompassOnRespawn().toString());
            });
        }
        // The entry is removed whether or not the event was cancelled, so a cancelled start is not
        // tried again on a later respawn or world change.
        deathLocations.remove(player.getUniqueId());
    }
}
