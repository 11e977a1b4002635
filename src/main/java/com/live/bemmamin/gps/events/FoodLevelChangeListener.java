/*
 * Stops a player's food level from dropping while they navigate, when the hunger option is on or
 * the player holds the hunger-ignore permission.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class FoodLevelChangeListener implements Listener {

    @EventHandler
    public void hunger(final FoodLevelChangeEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player) event.getEntity();

        // Returns only when the option is off and the permission is also missing; either one alone
        // enables the check below.
        if (!Vars.getInstance().isDisableHungerWhenActive() && !PluginPermission.HUNGER_IGNORE.hasPermission(player)) {
            return;
        }

        //Only cancels food level loss while navigation is active
        if (event.getFoodLevel() < player.getFoodLevel() && PlayerData.contains(player) && PlayerData.getPlayerData(player).isGpsActive()) {

            // Only drops are cancelled: going from 18 to 17 is blocked, while eating from 17 to 20
            // goes through.
            event.setCancelled(true);
        }
    }
}
