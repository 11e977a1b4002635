/*
 * Prints a fixed list of the admin commands, each as a chat line whose hover text explains it and
 * whose click runs it. The list is written out by hand rather than built from the registered
 * sub-commands. Adding or renaming a sub-command therefore needs a matching line here.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.utils.JsonUtil;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class Help extends AbstractSubCommand {

    Help() {
        super("help", PluginPermission.GPS_ADMIN, false);
        super.addAliases("h");
    }

    @Override
    public void onCommand(Player player, String[] args) {

        // Passing null hover text, click command and action sends a plain line with no
        // interaction; this is used for the borders and notes.
        JsonUtil.msgSend(player, "&9&m&l----------------------------------", null, null, null);
        JsonUtil.msgSend(player, " &7&oBelow is a list of all GPS Admin commands:", null, null, null);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa [help]", "&eOpens this help page.\n\n&7Click to run.", "/gpsa", ClickEvent.Action.RUN_COMMAND);
        // The click runs the command without a page, so it always opens the first page of the
        // active list.
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa active [page]", "&eShow a list of all GPS activity.\n\n&7Click to run.", "/gpsa active", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa stop", "&eStop all GPS activity.\n\n&7Click to run.", "/gpsa stop", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa toggleusage", "&eAllows you to stop people from starting a GPS/Compass.\n"
                + "&eIf toggled to disabled all active GPSes are stopped.\n\n&7Click to run.", "/gpsa toggleusage", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa info", "&eDisplays info about the plugin.\n\n&7Click to run.", "/gpsa info", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa cleanup", "&eRemove all leftover GPS stands.\n&eThis is very rare but can happen.\n\n&7Click to run.", "/gpsa cleanup", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&l\u25CF &e/gpsa reload", "&eReload the configuration files.\n\n&7Click to run.", "/gpsa reload", ClickEvent.Action.RUN_COMMAND);
        JsonUtil.msgSend(player, " &7&oHover over any command to see usage!", null, null, null);
        JsonUtil.msgSend(player, "&9&m&l----------------------------------", null, null, null);
    }

}
