/*
 * Handles the root "gps" command and registers its seven subcommands. When the first argument
 * names a known point and the sender is a player holding the start permission, the call is
 * forwarded to the start subcommand. Otherwise it falls back to the help subcommand.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;

import java.util.Arrays;
import java.util.LinkedList;

import org.bukkit.entity.Player;

public class GPSCommand extends AbstractCommand {

    public GPSCommand(Main plugin) {
        super("gps");

        super.addSubCommands(new Help(), new Start(), new Stop(), new Move(), new Show(plugin), new List(), new Toggle());
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // Each failure case shares one fallback: console sender, no arguments, no start
        // permission, or a first argument that is not a point name. For example, "/gps foo" with
        // no point "foo" shows help.
        if (player == null || args.length == 0 || !PluginPermission.START.hasPermission(player) || GPSManager.getInstance().getPointByName(args[0]) == null) {
            if (checkPermission(PluginPermission.HELP, MessagesFile.getInstance().getInvalidPermission().toString())) {
                // The help subcommand gets the original, unshifted args.
                getSubCommands().stream().filter(subCommand -> subCommand.getName().equalsIgnoreCase("help")).findFirst().ifPresent(subCommand -> subCommand.onCommand(player, args));
            }
        } else {
            // "/gps <point>" is shorthand for "/gps start <point>"
            LinkedList<String> list = new LinkedList<>(Arrays.asList(args));
            // For example, "/gps spawn" becomes {"start", "spawn"}, which matches the start
            // subcommand's rule that args[0] is the subcommand name.
            list.addFirst("start");
            getSubCommands().stream().filter(subCommand -> subCommand.getName().equalsIgnoreCase("start")).findFirst().ifPresent(subCommand -> subCommand.onCommand(player, list.toArray(new String[0])));
        }
    }
}
