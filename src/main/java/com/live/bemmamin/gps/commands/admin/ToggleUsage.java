/*
 * Flips the global GPS usage flag and reports the new state. When usage becomes disabled and some
 * navigation is active, it runs the gpsadmin stop command, so every active navigation is ended
 * through Stop.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ToggleUsage extends AbstractSubCommand {

    ToggleUsage() {
        super("toggleusage", PluginPermission.GPS_ADMIN, false);
        super.addAliases("toggleu", "tusage", "tu");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        Vars.getInstance().toggleGPSUsage();

        if (Vars.getInstance().isDisableGPSUsage()) {
            if (PlayerData.getPlayerData().entrySet().stream().anyMatch(entry -> entry.getValue().isGpsActive())) {
                // Runs the stop as this player or, for a non-player sender, as the console, so the
                // matching sender receives Stop's summary.
                if (player != null) {
                    player.performCommand("gpsadmin stop");
                } else {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "gpsadmin stop");
                }
            }
        }

        (Vars.getInstance().isDisableGPSUsage() ? MessagesFile.getInstance().getUsageDisabled() : MessagesFile.getInstance().getUsageEnabled()).send(player);
    }

}
