/*
 * Ends every active GPS or compass navigation. Each owner with a player object is told which mode
 * was stopped, then the navigation is exited. The sender gets either the stopped-all message or a
 * note that nothing was active.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Stop extends AbstractSubCommand {

    Stop() {
        super("stop", PluginPermission.GPS_ADMIN, false);
        super.addAliases("st", "s");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // Collected into a list first, so the set of entries is fixed before any exitNavigation
        // call, and the same list tells whether anything was active.
        List<Map.Entry<UUID, PlayerData>> entries = PlayerData.getPlayerData().entrySet().stream()
                .filter(entry -> entry.getValue().isGpsActive())
                .collect(Collectors.toList());

        if (!entries.isEmpty()) {
            entries.forEach(entry -> {
                if (entry.getValue().getPlayer() != null) {
                    (entry.getValue().isCompassMode() ? MessagesFile.getInstance().getStoppedCompass() : MessagesFile.getInstance().getStoppedGPS())
                            .send(entry.getValue().getPlayer());
                }

                entry.getValue().exitNavigation();
            });
            MessagesFile.getInstance().getStoppedAll().send(player);
        } else {
            MessagesFile.getInstance().getNoActiveGPSes().send(player);
        }
    }

}
