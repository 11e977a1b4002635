/*
 * Stops GPS navigation, either for the sender or, with the others permission, for a named player.
 * A cancellable GPSStopEvent fires first. If it survives, the player is messaged and
 * exitNavigation ends the session. An event-supplied custom message replaces the default compass
 * or GPS stop text.
 */
package com.live.bemmamin.gps.commands.gps;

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
        super("stop", null, false);
        super.addAliases("st");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is "stop", so at most one target name may follow.
        if (args.length > 2) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        // The console has no navigation of its own, so it must name a target.
        if (player == null && args.length == 1) {
            MessagesFile.getInstance().getPlayerOnly().send();
            return;
        }

        if (args.length == 1) {
            PlayerData playerData = PlayerData.getPlayerData(player);

            if (!playerData.isGpsActive()) {
                MessagesFile.getInstance().getNotStarted().send(player);
                return;
            }

            // The final true argument is only passed on the self-stop path, not when stopping
            // another player.
            GPSStopEvent event = new GPSStopEvent(player, GPSStopEvent.StopSource.PLAYER_SELF, true);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                // A custom message from a listener wins. Otherwise the text depends on whether the
                // player was in compass mode.
                StringUtil.msgSend(player, event.getCustomStopMessage() == null ? (playerData.isCompassMode() ? MessagesFile.getInstance().getStoppedCompass() : MessagesFile.getInstance().getStoppedGPS()).toString() : event.getCustomStopMessage());
                playerData.exitNavigation();
            }
            return;
        }

        if (!checkPermission(player, PluginPermission.OTHERS)) return;

        // The lookup is by name and may return a player who is not online. Only players with
        // existing PlayerData are accepted.
        OfflinePlayer p = Bukkit.getOfflinePlayer(args[1]);

        if (p != null && PlayerData.contains(p.getUniqueId())) {
            PlayerData playerData = PlayerData.getPlayerData(p.getUniqueId());

            if (!playerData.isGpsActive()) {
                MessagesFile.getInstance().getNotStarted().send(player);
                return;
            }

            // The source records whether the console or another player stopped the navigation.
            GPSStopEvent event = new GPSStopEvent(p.getPlayer(), player == null ? GPSStopEvent.StopSource.CONSOLE : GPSStopEvent.StopSource.PLAYER_OTHER);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                MessagesFile.getInstance().getStoppedGPSPlayer().replace("%player%", p.getName()).send(player);

                // An offline target is not messaged, but its navigation is still ended below.
                if (p.isOnline())
                    StringUtil.msgSend(p.getPlayer(), event.getCustomStopMessage() == null ? (playerData.isCompassMode() ? MessagesFile.getInstance().getStoppedCompass() : MessagesFile.getInstance().getStoppedGPS()).toString() : event.getCustomStopMessage());

                playerData.exitNavigation();
            }
        } else
            MessagesFile.getInstance().getUnknownPlayer().send(player);
    }
}
