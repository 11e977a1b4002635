/*
 * Stops navigation for the sender or, with a player name, for another player whose data is loaded,
 * even if that player is offline. Both paths require an active GPS and fire a GPSStopEvent that
 * listeners may cancel. They then send the stop message, and only after that call exitNavigation.
 */
package com.live.bemmamin.gps.commands.compass;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.StringUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Stop extends AbstractSubCommand {

    Stop() {
        // No permission is passed, unlike the other subcommands; stopping someone else is checked
        // against OTHERS below.
        super("stop", null, false);
    }

    @Override
    public void onCommand(Player player, String[] args) {

        if (args.length > 2) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        // The console has no navigation of its own to stop, so it must give a player name.
        if (player == null && args.length == 1) {
            MessagesFile.getInstance().getPlayerOnly().send();
            return;
        }

        if (args.length == 1) {

            PlayerData data = PlayerData.getPlayerData(player);
            if (!data.isGpsActive()) {
                MessagesFile.getInstance().getNotStarted().send(player);
                return;
            }

            GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.PLAYER_SELF);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // A custom message set by a listener replaces the default, which depends on
                // whether the player was in compass mode or GPS mode.
                StringUtil.msgSend(player, event.getCustomStopMessage() == null ?
                        (data.isCompassMode() ?
                                MessagesFile.getInstance().getStoppedCompass() :
                                MessagesFile.getInstance().getStoppedGPS()).toString() :
                        event.getCustomStopMessage());

                data.exitNavigation();
            }
            return;
        }

        if (player != null && !super.checkPermission(player, PluginPermission.OTHERS))
            return;

        // The name is looked up as an offline player, and PlayerData.contains on its UUID decides
        // whether this player is known.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(args[1]);
        if (offlinePlayer == null || !PlayerData.contains(offlinePlayer.getUniqueId())) {
            MessagesFile.getInstance().getUnknownPlayer().send(player);
            return;
        }

        PlayerData data = PlayerData.getPlayerData(offlinePlayer.getUniqueId());
        if (!data.isGpsActive()) {
            MessagesFile.getInstance().getNotStarted().send(player);
            return;
        }

        // For an offline target getPlayer returns null, so listeners receive a null player in that
        // case.
        GPSStopEvent event = new GPSStopEvent(offlinePlayer.getPlayer(),
                player == null ?
                        GPSStopEvent.StopSource.CONSOLE :
                        GPSStopEvent.StopSource.PLAYER_OTHER);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            MessagesFile.getInstance().getStoppedCompassPlayer().replace("%player%", offlinePlayer.getName()).send(player);

            // The sender always gets the confirmation, but the target is only messaged when
            // online; navigation is exited either way.
            if (offlinePlayer.isOnline()) {
                StringUtil.msgSend(offlinePlayer.getPlayer(), event.getCustomStopMessage() == null ?
                        (data.isCompassMode() ?
                                MessagesFile.getInstance().getStoppedCompass() :
                                MessagesFile.getInstance().getStoppedGPS()).toString() :
                        event.getCustomStopMessage());
            }

            data.exitNavigation();
        }
    }
}
