/*
 * Admin sub-command that calls GPSUtil.cleanUp and then sends the cleanup success message to the
 * sender; any arguments given are ignored.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.utils.GPSUtil;

import org.bukkit.entity.Player;

public class Cleanup extends AbstractSubCommand {

    Cleanup() {
        super("cleanup", PluginPermission.GPS_ADMIN, false);
        super.addAliases("cleanu", "cup", "cu");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        GPSUtil.cleanUp();
        MessagesFile.getInstance().getCleanUpSuccess().send(player);
    }

}
