/*
 * Sends the compass help message to the sender, under the name help or the alias h, with HELP
 * permission.
 */
package com.live.bemmamin.gps.commands.compass;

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
        // Arguments are ignored, so any extra words show the same help.
        MessagesFile.getInstance().getHelpCompass().send(player);
    }
}
