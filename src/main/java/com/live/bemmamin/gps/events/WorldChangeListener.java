/*
 * When a player with active GPS changes world, this finds the first global point in the new world
 * that lies within that point's own update distance, and decides whether navigation can continue.
 * Navigation ends with the no-entry message in three cases: the player is in compass mode, no such
 * point exists, or that point is neither the last point of the current path nor has a route to it.
 * Otherwise, after a 10 tick delay, the player's stands and arrow components are cleared and
 * GPSUtil.update rebuilds the route from the new position.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.Computation;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class WorldChangeListener implements Listener {

    private final Main main;

    public WorldChangeListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        Player player = e.getPlayer();
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (!playerData.isGpsActive()) return;

        //Get the first point in the new world that is within update distance of the player
        Optional<Point> optionalNewPoint = GPSManager.getInstance().getGlobalPoints().stream()
                .filter(newPoint -> newPoint.getLocation().getWorld().equals(player.getWorld()))
                .filter(newPoint -> newPoint.distance(player.getLocation()) <= newPoint.getUpdateDistance())
                .findFirst();

        //If non-existing or no route to the destination -> exit navigation
        if (playerData.isCompassMode()
                || !optionalNewPoint.isPresent()
                || !(optionalNewPoint.get().equals(playerData.getPath().getPath().get(playerData.getPath().getPath().size() - 1))
                || new Computation(optionalNewPoint.get(), playerData.getPath().getPath().get(playerData.getPath().getPath().size() - 1)).getShortestPath() != null)) {
            // The equality test is checked before Computation because Computation returns null
            // when start and destination are the same point, which would otherwise end navigation
            // right at the target.
            playerData.exitNavigation();
            MessagesFile.getInstance().getNoEntry().send(player);
            return;
        }

        //Update player path
        Bukkit.getScheduler().runTaskLater(main, () -> {
            // The player can log off during the 10 tick delay, so the rebuild is skipped for
            // offline players.
            if (!player.isOnline()) return;
            // The stands are removed from the world and from the crash safety file, and the list
            // is emptied, so GPSUtil.update starts with no stands left over from the old world.
            List<ArmorStand> entities = playerData.getStands();
            entities.forEach(Entity::remove);
            CrashSafetyFile.getInstance().removeEntities(entities);
            entities.clear();
            // An empty map drops the arrow's old components before the update draws new ones.
            playerData.getArrow().setComponents(new LinkedHashMap<>());
            GPSUtil.update(player);
        }, 10L);
    }

}
