/*
 * Handles each player move for two groups. For a navigating player, it refreshes the inactivity
 * timer and, when the particle arrow is off, records the movement speed. For a player with
 * configurator data, it refreshes the closest point and, if they hold the marked stick with the
 * editor on, starts the stick selection task.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.configurator.ConfiguratorStickManager;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

    private final Main main;

    public PlayerMoveListener(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        if(event == null) return;

        if(event.getPlayer() == null) return;
        Player player = event.getPlayer();

        if(PlayerData.contains(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
        		if(playerData.isGpsActive()) {
                // Every move refreshes the timer, so a player who keeps moving while navigating
                // stays active.
                main.getInactivityTimer().updatePlayer(player.getUniqueId());
                if(!Vars.getInstance().isParticleArrow()) {
                    // Speed is the straight-line distance between this event's from and to
                    // positions; for example, a step from x=0 to x=0.3 records 0.3.
                    playerData.setMovementSpeed(event.getFrom().distance(event.getTo()));
                }
            }
        }

        if(ConfiguratorData.contains(player)) {
            // This runs before the stick checks, so the closest point stays current even without
            // the stick in hand.
            ConfiguratorData.getConfiguratorData(player).setClosestPoint(GPSUtil.closestPoint(player));

            // These returns end the whole handler; the navigation part has already run by this
            // point.
            if(player.getInventory().getItemInHand() == null) return;
            if(!player.getInventory().getItemInHand().hasItemMeta()) return;
            if(!player.getInventory().getItemInHand().getItemMeta().hasDisplayName()) return;
            if(!player.getItemInHand().getItemMeta().getDisplayName().contains(ConfiguratorStickManager.getHiddenIdentifier())) return;
            if(!ConfiguratorData.getConfiguratorData(player).isEditorActivated()) return;
            ConfiguratorData.getConfiguratorData(player).startStickSelectionTask();
        }
    }

}
