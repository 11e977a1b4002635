/*
 * On join, hides every existing arrow stand from the new player. For a player flagged idle, it
 * clears the flag, and five ticks later it either resumes the saved navigation with a compass or
 * sends the ended message.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.CompassItem;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
    private final Main main;

    public PlayerJoinListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
        if (event == null || event.getPlayer() == null) return;
        Player player = event.getPlayer();
        PlayerData playerData = PlayerData.getPlayerData(player);

        // This runs before the idle check, so other players' stands stay hidden from every joining
        // player, even one with no saved navigation.
        if(Main.getEntityHider() != null) {
            //hide all existing arrow stands from the joining player
            for (ArmorStand as : Vars.getInstance().getStandMap().values()) {
                Main.getEntityHider().hideEntity(player, as);
            }
        }

        // The idle flag is set by PlayerQuitListener when a navigating player quits with
        // save-on-quit on.
        if (!playerData.isIdle()) return;
        // The flag is cleared at once, so a later join does not run the resume again.
        playerData.setIdle(false);

        //Resume or report the saved navigation a few ticks after joining
        Bukkit.getScheduler().runTaskLater(main, () -> {
            // The player may have left during the five-tick delay.
            if (!player.isOnline()) return;

            if (playerData.isGpsActive()) {
                MessagesFile.getInstance().getResuming().send(player);
                // The compass is handed out first and then pointed at the saved target location.
                CompassItem.giveCompass(player);
                CompassItem.setCompassTarget(player, playerData.getTargetLocation());
            } else {
                MessagesFile.getInstance().getEnded().send(player);
            }
        }, 5L);
    }
}
