/*
 * Handles the base compass command: it registers five subcommands and, in its own handler, treats
 * a player's arguments as a shortcut for starting navigation. A point name, or three numbers
 * optionally followed by a player name, is prefixed with "start" and passed to the Start
 * subcommand, which needs START permission here. Any other input, including console use, goes to
 * the help subcommand when the HELP check passes.
 */
package com.live.bemmamin.gps.commands.compass;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.gps.Toggle;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.stream.Stream;

import org.bukkit.entity.Player;

public class CompassCommand extends AbstractCommand {

    public CompassCommand(Main plugin) {
        super("compass");
        super.addSubCommands(new Help(), new Start(), new Stop(), new Show(plugin), new Toggle());
    }

    @Override
    protected void onCommand(Player player, String commandLabel, String[] args) {
        if (player != null && args.length != 0 && PluginPermission.START.hasPermission(player)) {
            Point point = GPSManager.getInstance().getPointByName(args[0]);

            boolean isValidCoordinate = false;
            // Only 3 or 4 arguments can be coordinates: x y z, optionally followed by a target
            // player name. After "start" is prepended these become the 4 and 5 argument forms that
            // Start treats as coordinates.
            if (args.length == 3 || args.length == 4) {
                isValidCoordinate = Stream.of(args[0], args[1], args[2])
                        .allMatch(str -> {
                            try {
                                Double.parseDouble(str);
                                return true;
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        });
            }

            if (point != null || isValidCoordinate) {
                LinkedList<String> startArgs = new LinkedList<>(Arrays.asList(args));
                // For example, "10 64 -20" becomes start 10 64 -20, which Start reads with
                // args[1..3] as x, y and z.
                startArgs.addFirst("start");
                getSubCommands().stream().filter(c -> c.getName().equalsIgnoreCase("start"))
                        .findFirst()
                        .ifPresent(s -> s.onCommand(player, startArgs.toArray(new String[0])));
                return;
            }
        }

        if (checkPermission(PluginPermission.HELP, MessagesFile.getInstance().getInvalidPermission().toString())) {
            getSubCommands().stream()
                    .filter(s -> s.getName().equalsIgnoreCase("help"))
                    .findFirst().ifPresent(h -> h.onCommand(player, args));
        }
    }
}
