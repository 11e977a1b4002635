/*
 * After a player who has an arrow teleports, clears the arrow stands if the jump was long and
 * refreshes the GPS display three ticks later. Cross-world teleports end the handler early,
 * because Location.distance throws IllegalArgumentException for different worlds, so no refresh is
 * scheduled for them.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PlayerTeleportListener implements Listener {

    private final Main main;

    public PlayerTeleportListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onTeleport(final PlayerTeleportEvent event) {
        if (event == null) return;
        if (event.getPlayer() == null) return;
        Player player = event.getPlayer();

        PlayerData playerData = PlayerData.getPlayerData(player);
        // Players without an abstract arrow are skipped entirely, including the delayed refresh.
        if (playerData.getAbstractArrow() == null) return;

        double dis;
        try {
            dis = event.getFrom().distance(event.getTo());
        } catch (IllegalArgumentException e) {//cross world teleportation
            return;
        }

        //Removes the arrow if the player teleported more than 20 blocks
        if (dis > 20) {
            // For example, a 25-block teleport clears the stands and the arrow's components, while
            // a teleport of exactly 20 blocks keeps them.
            List<ArmorStand> stands = playerData.getStands();
            stands.forEach(Entity::remove);
            // The stands are removed from the world and from the crash-safety record before the
            // list is cleared.
            CrashSafetyFile.getInstance().removeEntities(stands);
            stands.clear();
            playerData.getArrow().setComponents(new LinkedHashMap<>());
        }

        // The refresh waits three ticks and runs only if the player is still online.
        Bukkit.getScheduler().runTaskLater(main, () -> {
            if (!player.isOnline()) return;
            GPSUtil.update(player);
        }, 3L);
    }

}
