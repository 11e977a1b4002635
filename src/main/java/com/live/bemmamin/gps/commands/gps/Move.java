/*
 * Toggles a player's arrow change-position mode and reports the new state. It requires active
 * navigation and an arrow that is not disabled in the configuration.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.entity.Player;

public class Move extends AbstractSubCommand {

    Move() {
        super("move", PluginPermission.MOVE, true);
        super.addAliases("m");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        // This check runs first, so without active navigation the player gets the not-started
        // message even when arrows are disabled.
        if (!playerData.isGpsActive()) {
            MessagesFile.getInstance().getNotStarted().send(player);
            return;
        }

        if (Vars.getInstance().isDisableArrow()) {
            MessagesFile.getInstance().getArrowDisabled().send(player);
            return;
        }

        // The mode is flipped before it is read back, so the message reflects the new state.
        playerData.setArrowChangePositionMode(!playerData.isArrowChangePositionMode());

        (playerData.isArrowChangePositionMode() ? MessagesFile.getInstance().getMoveModeEnabled() : MessagesFile.getInstance().getMoveModeDisabled()).send(player);
    }
}
