package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flips a player's GPS toggle. Switching it off also ends any active navigation, and then the new
 * state is reported. Start refuses to begin navigation for a toggled-off player.
 */
public class Toggle extends AbstractSubCommand {

    public Toggle() {
        super("toggle", PluginPermission.TOGGLE, true);

        super.addAliases("toggle", "tog", "t");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        playerData.setToggledOff(!playerData.isToggledOff());

        // Navigation is ended only when the toggle has just turned off and GPS is active; turning
        // it back on starts nothing.
        if (playerData.isToggledOff() && playerData.isGpsActive())
            playerData.exitNavigation();

        (playerData.isToggledOff() ? MessagesFile.getInstance().getToggledOff() : MessagesFile.getInstance().getToggledOn()).send(player);
    }

}
