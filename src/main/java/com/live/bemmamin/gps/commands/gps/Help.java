/*
 * Sends the configured GPS help message to the sender; it ignores any arguments.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;

import org.bukkit.entity.Player;

public class Help extends AbstractSubCommand {

    Help() {
        super("help", PluginPermission.HELP, false);
        super.addAliases("h");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        MessagesFile.getInstance().getHelpGPS().send(player);
    }
}
