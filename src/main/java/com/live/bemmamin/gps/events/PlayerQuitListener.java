/*
 * On quit, takes the compass from a navigating player and points their compass at world spawn. If
 * save-on-quit is off, it fires a GPSStopEvent and ends navigation. If it is on, it removes the
 * arrow stands, empties the arrow's components, records the quit time and marks the player idle,
 * so PlayerJoinListener can resume the route on the next join.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.logic.CompassItem;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {
        if(event == null || event.getPlayer() == null) return;
        Player player = event.getPlayer();

        //Remove the compass and arrow of a navigating player, either stopping or saving the navigation
        PlayerData playerData = PlayerData.getPlayerData(player);
        // Players who are not navigating are left untouched.
        if(!playerData.isGpsActive()) return;
        CompassItem.removeCompass(player);
        CompassItem.setCompassTarget(player, player.getWorld().getSpawnLocation());
        if(!Vars.getInstance().isSaveOnQuit()) {
            GPSStopEvent stopEvent = new GPSStopEvent(player);
            // The stop event is fired before exitNavigation runs.
            Bukkit.getPluginManager().callEvent(stopEvent);
            playerData.exitNavigation();
        } else {
            // Stands are removed from the world and from the crash-safety record, then replaced
            // with an empty list, so no arrow stand remains for an offline player.
            playerData.getStands().forEach(Entity::remove);
            CrashSafetyFile.getInstance().removeEntities(playerData.getStands());
            playerData.setStands(new ArrayList<>());
            playerData.getArrow().setComponents(new LinkedHashMap<>());
            // The quit time is stored in epoch seconds.
            playerData.setQuitTime(Instant.now().getEpochSecond());
            playerData.setIdle(true);
        }

    }

}
