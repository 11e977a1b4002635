/*
 * Starts GPS navigation toward a named destination point. Argument forms, after the subcommand
 * name: a destination alone; a destination plus a start point; a destination plus a player to
 * navigate; or destination, start point and player. Player senders go through permission and
 * toggle checks in executeAsPlayer. The console goes through executeAsConsole. Every path fires a
 * cancellable GPSStartEvent before calling startNavigation, so listeners can veto it.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.Collections;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Start extends AbstractSubCommand {

    Start() {
        super("start", PluginPermission.START, false);
        super.addAliases("s", "st");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is "start", so between one and three real arguments are allowed.
        if (args.length > 4 || args.length < 2) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        // The global usage switch blocks both players and the console before any point lookup.
        if (Vars.getInstance().isDisableGPSUsage()) {
            MessagesFile.getInstance().getGpsUsageDisabled().send(player);
            return;
        }

        // Only the destination is validated here. A start point in args[2] is checked later, in
        // the branch that uses it.
        if (!GPSManager.getInstance().containsPoint(args[1], true)) {
            MessagesFile.getInstance().getUnknownPoint().send(player);
            return;
        }

        // A null player means the command came from the console.
        if (player == null)
            executeAsConsole(args);
        else
            executeAsPlayer(player, args);
    }

    private void executeAsPlayer(Player player, String[] args) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        // start is only looked up when a third argument exists.
        Point destination = GPSManager.getInstance().getPointByName(args[1]), start;
        // The two-argument form navigates the sender to the destination, using the event
        // constructor without an explicit source.
        if (args.length == 2) {
            if (cantStart(player, playerData, destination)) return;

            GPSStartEvent event = new GPSStartEvent(player, destination);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled())
                playerData.startNavigation(destination, false, null);
        } else {
            // For the four-argument form this is the start point, already checked with
            // containsPoint in that branch.
            start = GPSManager.getInstance().getPointByName(args[2]);
            if (args.length == 3) {
                // The third argument is either a second point or a player name
                if (GPSManager.getInstance().containsPoint(args[2], true)) {
                    // A route whose start and destination are the same point, compared
                    // case-insensitively, is rejected as invalid arguments.
                    if (!args[1].equalsIgnoreCase(args[2])) {
                        if (cantStart(player, playerData, destination)) return;

                        GPSStartEvent event = new GPSStartEvent(player, destination, GPSStartEvent.StartSource.PLAYER_SELF);
                        Bukkit.getPluginManager().callEvent(event);
                        if (!event.isCancelled())
                            playerData.startNavigation(start, destination, null);

                    } else
                        MessagesFile.getInstance().getInvalidArgs().send(player);
                } else if (Bukkit.getPlayer(args[2]) != null) {
                    // Navigating someone else requires the others permission before anything else
                    // is checked.
                    if (!checkPermission(player, PluginPermission.OTHERS)) return;
                    if (cantStart(player, playerData, destination)) return;

                    GPSStartEvent event = new GPSStartEvent(Bukkit.getPlayer(args[2]), destination, GPSStartEvent.StartSource.PLAYER_OTHER);
                    Bukkit.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        // The sender is told that the target was started only after the event
                        // survives cancellation.
                        MessagesFile.getInstance().getStartedGPSPlayer().replace("%player%", Bukkit.getPlayer(args[2]).getName()).send(player);
                        PlayerData otherPD = PlayerData.getPlayerData(Bukkit.getPlayer(args[2]));
                        otherPD.startNavigation(destination, false, null);
                    }
                } else
                    MessagesFile.getInstance().getUnknownPlayer().send(player);
            } else {
                // Four-argument form is "/gps start <destination> <start> <player>". It needs the
                // others permission.
                if (!checkPermission(player, PluginPermission.OTHERS)) return;

                Player p = Bukkit.getPlayer(args[3]);

                // These checks run in order: unknown start point, then unknown player, then
                // identical points. Only the first failure is reported.
                if (!GPSManager.getInstance().containsPoint(args[2], true)) {
                    MessagesFile.getInstance().getUnknownPoint().send(player);
                    return;
                }
                if (p == null) {
                    MessagesFile.getInstance().getUnknownPlayer().send(player);
                    return;
                }
                if (args[1].equalsIgnoreCase(args[2])) {
                    MessagesFile.getInstance().getInvalidArgs().send(player);
                    return;
                }

                PlayerData otherPD = PlayerData.getPlayerData(p);
                // The toggle and point-permission checks use the target player here, so the
                // failure message goes to the target.
                if (cantStart(p, otherPD, destination)) return;

                GPSStartEvent event = new GPSStartEvent(p, destination, GPSStartEvent.StartSource.PLAYER_OTHER);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    otherPD.startNavigation(start, destination, null);
                }
            }
        }
    }

    /**
     * Returns true, after sending the reason to the given player, when navigation must not start.
     * That happens when the player has toggled GPS off, or when the destination carries a
     * permission the player lacks. Points without a permission always pass.
     */
    private boolean cantStart(Player player, PlayerData playerData, Point destination) {
        if (playerData.isToggledOff()) {
            MessagesFile.getInstance().getToggledOff().send(player);
            return true;
        }
        if (destination.hasPermission() && !PluginPermission.hasArbitraryPermission(player, destination.getPermission())) {
            MessagesFile.getInstance().getInvalidPermission().send(player);
            return true;
        }
        return false;
    }

    /**
     * The console must name a target player. Three arguments mean destination plus player; four
     * mean destination, start point and player. Any other count gets the player-only message.
     */
    private void executeAsConsole(String[] args) {
        if (args.length == 3 || args.length == 4) {
            if (args.length == 3) {
                Player p = Bukkit.getPlayer(args[2]);
                if (p == null) {
                    MessagesFile.getInstance().getUnknownPlayer().send(null);
                } else {
                    PlayerData playerData = PlayerData.getPlayerData(p);
                    // A toggled-off target is skipped without any message to the console or the
                    // player, unlike the player path.
                    if (playerData.isToggledOff()) return;

                    GPSStartEvent event = new GPSStartEvent(p, GPSManager.getInstance().getPointByName(args[1]), GPSStartEvent.StartSource.CONSOLE);
                    Bukkit.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        MessagesFile.getInstance().getStartedGPSPlayer().replace("%player%", p.getName()).send(null);
                        playerData.startNavigation(GPSManager.getInstance().getPointByName(args[1]), false, null);
                    }
                }
            } else {
                Player p = Bukkit.getPlayer(args[3]);

                if (!GPSManager.getInstance().containsPoint(args[2], true)) {
                    MessagesFile.getInstance().getUnknownPoint().send(null);
                    return;
                }
                if (p == null) {
                    MessagesFile.getInstance().getUnknownPlayer().send(null);
                    return;
                }
                if (args[1].equalsIgnoreCase(args[2])) {
                    MessagesFile.getInstance().getInvalidArgs().send(null);
                    return;
                }

                PlayerData playerData = PlayerData.getPlayerData(p);
                if (playerData.isToggledOff()) return;

                GPSStartEvent event = new GPSStartEvent(p, GPSManager.getInstance().getPointByName(args[1]), GPSStartEvent.StartSource.CONSOLE);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    MessagesFile.getInstance().getStartedGPSPlayer().replace("%player%", p.getName()).send(null);
                    // Here args[2] is the start point and args[1] the destination, matching the
                    // player four-argument form.
                    playerData.startNavigation(GPSManager.getInstance().getPointByName(args[2]), GPSManager.getInstance().getPointByName(args[1]), null);
                }
            }
        } else {
            MessagesFile.getInstance().getPlayerOnly().send(null);
        }
    }

    @Override
    public java.util.List<String> onTabComplete(Player player, String[] args) {
        // While the first argument is typed, this suggests named points whose names start with it,
        // case-insensitively.
        if (args.length == 1) {
            return GPSManager.getInstance().getGlobalPoints().stream()
                             .filter(point -> point.hasName() && point.getName().toLowerCase().startsWith(args[0].toLowerCase()))
                             .map(Point::getName)
                             .collect(Collectors.toList());
        } else if (args.length == 2 && PluginPermission.OTHERS.hasPermission(player)) {
            // null lets the server suggest online player names
            return null;
        }
        // Any further argument position gets no suggestions.
        return Collections.emptyList();
    }
}
