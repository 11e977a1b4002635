/*
 * Starts navigation toward a named point or toward raw coordinates, for the sender or for another
 * online player. Here args[0] is the subcommand name, so the accepted shapes are start <point>,
 * start <point> <player>, start <x> <y> <z> and start <x> <y> <z> <player>. After the count and
 * disable checks, onCommand picks the coordinate path, or confirms the point exists and then takes
 * the player or console path. Each path fires a GPSStartEvent tagged with its source and starts
 * navigation only if no listener cancels it.
 */
package com.live.bemmamin.gps.commands.compass;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Start extends AbstractSubCommand {

    Start() {
        super("start", PluginPermission.START, false);
        super.addAliases("s");
    }

    @Override
    public void onCommand(Player player, String[] args) {

        // Lengths 4 and 5 are always treated as coordinates, so start <point> <player> <extra>
        // fails later when the point name is parsed as a number.
        if (args.length > 5 || args.length < 2) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        if (Vars.getInstance().isDisableGPSUsage()) {
            MessagesFile.getInstance().getCompassUsageDisabled().send(player);
            return;
        }

        if (args.length == 4 || args.length == 5) {
            if (args.length == 4 && player == null) {
                MessagesFile.getInstance().getPlayerOnly().send();
                return;
            }

            startWithCoordinates(player, args);
            return;
        }

        if (!GPSManager.getInstance().containsPoint(args[1], true)) {
            MessagesFile.getInstance().getUnknownPoint().send(player);
            return;
        }

        if (player == null)
            executeAsConsole(args);
        else
            executeAsPlayer(player, args);
    }

    private void executeAsPlayer(Player player, String[] args) {
        Point point = GPSManager.getInstance().getPointByName(args[1]);

        if (args.length == 2) {
            PlayerData data = PlayerData.getPlayerData(player);

            if (cantStart(player, data, point))
                return;

            GPSStartEvent event = new GPSStartEvent(player, point, GPSStartEvent.StartSource.PLAYER_SELF, true);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled())
                data.startNavigation(point, true, null);

        } else {
            Player otherPlayer = Bukkit.getPlayer(args[2]);

            if (otherPlayer == null) {
                MessagesFile.getInstance().getUnknownPlayer().send(player);
                return;
            }

            if (!super.checkPermission(player, PluginPermission.OTHERS))
                return;

            PlayerData data = PlayerData.getPlayerData(otherPlayer);

            // The toggle and point-permission checks run against the target, and their refusal
            // messages go to the target rather than the sender.
            if (cantStart(otherPlayer, data, point))
                return;

            GPSStartEvent event = new GPSStartEvent(otherPlayer, point, GPSStartEvent.StartSource.PLAYER_OTHER, true);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                MessagesFile.getInstance().getStartedCompassPlayer().replace("%player%", otherPlayer.getName()).send(player);
                data.startNavigation(point, true, null);
            }
        }
    }

    /**
     * Checks whether the specified player can start a navigation on the specified point.
     *
     * @return true, if the player doesn't meet the requirements
     */
    private boolean cantStart(Player player, PlayerData data, Point point) {
        if (data.isToggledOff()) {
            MessagesFile.getInstance().getToggledOff().send(player);
            return true;
        }

        // Only points that carry a permission node are restricted; the node is checked on the
        // player passed in here.
        if (point.hasPermission() && !PluginPermission.hasArbitraryPermission(player, point.getPermission())) {
            MessagesFile.getInstance().getInvalidPermission().send(player);
            return true;
        }

        return false;
    }

    private void executeAsConsole(String[] args) {
        // Console must name a target, so only start <point> <player> is accepted; start <point>
        // alone gets the player-only message.
        if (args.length != 3) {
            MessagesFile.getInstance().getPlayerOnly().send();
            return;
        }

        Player otherPlayer = Bukkit.getPlayer(args[2]);

        if (otherPlayer == null) {
            MessagesFile.getInstance().getUnknownPlayer().send();
            return;
        }

        PlayerData data = PlayerData.getPlayerData(otherPlayer);

        // A target who has toggled GPS off is skipped silently, with no message to the console.
        if (data.isToggledOff())
            return;

        GPSStartEvent event = new GPSStartEvent(otherPlayer, GPSManager.getInstance().getPointByName(args[1]), GPSStartEvent.StartSource.CONSOLE, true);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            MessagesFile.getInstance().getStartedCompassPlayer().replace("%player%", otherPlayer.getName()).send();
            data.startNavigation(GPSManager.getInstance().getPointByName(args[1]), true, null);
        }
    }

    private void startWithCoordinates(Player player, String[] args) {

        // With 4 arguments the sender is the target; with 5, the fifth argument names an online
        // player.
        Player otherPlayer = args.length == 4 ? player : Bukkit.getPlayer(args[4]);

        // OTHERS permission is checked before the target lookup and only for player senders; the
        // console may always target others.
        if (player != null && args.length == 5) {
            if (!super.checkPermission(player, PluginPermission.OTHERS))
                return;
        }

        if (otherPlayer == null) {
            MessagesFile.getInstance().getUnknownPlayer().send(player);
            return;
        }

        double x, y, z;
        // Parsing happens again here because this method is also reached directly through start,
        // where nothing has checked that the values are numbers.
        try {
            x = Double.parseDouble(args[1]);
            y = Double.parseDouble(args[2]);
            z = Double.parseDouble(args[3]);
        } catch (NumberFormatException e) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        // The point has an empty name and takes the target's world, so the same coordinates mean a
        // location in whichever world that player is in.
        Point point = new Point("", new Location(otherPlayer.getWorld(), x, y, z));

        PlayerData data = PlayerData.getPlayerData(otherPlayer);
        if (data.isToggledOff()) {
            // Only self-use reports the toggled-off state; when another player or the console is
            // the starter, the request is dropped without a message.
            if (args.length == 4)
                MessagesFile.getInstance().getToggledOff().send(player);
            return;
        }

        // For example, the console running start 100 64 -30 with a player name gives 5 arguments
        // and a null player, so the source is CONSOLE.
        GPSStartEvent event = new GPSStartEvent(otherPlayer, point, args.length == 4 ?
                GPSStartEvent.StartSource.PLAYER_SELF :
                player == null ?
                        GPSStartEvent.StartSource.CONSOLE :
                        GPSStartEvent.StartSource.PLAYER_OTHER, true);

        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            if (args.length != 4)
                MessagesFile.getInstance().getStartedCompassPlayer().replace("%player%", otherPlayer.getName()).send(player);
            data.startNavigation(point, true, null);
        }
    }

    @Override
    public List<String> onTabComplete(Player player, String[] args) {
        // Completes the point name at index 0 by prefix against the lower-cased input, listing
        // only named global points.
        if (args.length == 1)
            return GPSManager.getInstance().getGlobalPoints().stream()
                    .filter(p -> p.hasName() && p.getName().startsWith(args[0].toLowerCase()))
                    .map(Point::getName).collect(Collectors.toList());

        // For senders with OTHERS, the player position returns null instead of the empty list used
        // everywhere else.
        if (args.length == 2 && PluginPermission.OTHERS.hasPermission(player))
            return null;

        return Collections.emptyList();
    }
}
