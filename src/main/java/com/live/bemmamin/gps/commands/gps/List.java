/*
 * Lists every named global point, eight per page, as clickable chat lines. Hovering a line shows
 * its location and connections. Senders with the configurator permission can also click to
 * teleport. It also tab-completes the valid page numbers.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.JsonUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class List extends AbstractSubCommand {

    /**
     * Used both for paging the output and for the page count in tab completion, so the two stay
     * consistent.
     */
    private static final int ENTRIES_PER_PAGE = 8;

    List() {
        super("list", PluginPermission.LIST, false);
        super.addAliases("l");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args[0] is the subcommand name itself, so only "list" or "list <page>" is accepted.
        if (args.length > 2 || args.length < 1) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        // Only named points are counted. For example, 17 named points give 17 / 8.0 = 2.125, which
        // rounds up to 3 pages.
        int pages = (int) Math.ceil(GPSManager.getInstance().getGlobalPoints().stream().filter(Point::hasName).count() / ((double) ENTRIES_PER_PAGE));
        // With no named points there is still one page, so "/gps list" prints an empty header
        // instead of failing the range check.
        if (pages == 0) pages = 1;
        int page = 1;
        if (args.length == 2) {
            try {
                page = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArgs().send(player);
                return;
            }
        }

        // Rejects page 0, negative pages and pages past the end. For example, "/gps list 4" with 3
        // pages sends the invalid-arguments message.
        if (page > pages || page < 1) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        java.util.List<String> names = new ArrayList<>();
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            if (point.hasName()) names.add(point.getName());
        }

        StringUtil.msgSend(player, "&9&m&l---&9 Page: &c" + page + "/" + pages + " &9&m&l-----------------");

        // Page 2 covers indices 8 to 15. The inner size check trims the last page, so with 17
        // names page 3 prints only index 16.
        for (int i = (page - 1) * ENTRIES_PER_PAGE; i < page * ENTRIES_PER_PAGE; i++) {
            if (i < names.size()) {
                // The point is fetched again by name from the collected list, so the name must
                // resolve back to the same point.
                Point point = GPSManager.getInstance().getPointByName(names.get(i));
                StringBuilder connections = new StringBuilder();
                for (Point connection : point.getConnections())
                    connections.append("\n&7&l ● &e").append(connection.getName());
                // A console sender (null player) gets neither the teleport hint nor a click
                // command.
                String updatePosition = player != null ? (PluginPermission.GPS_CONFIGURATOR.hasPermission(player) ? "\n\n&7Click to teleport." : "") : "";
                String command = player != null ? (PluginPermission.GPS_CONFIGURATOR.hasPermission(player) ? "/gpsc teleport " + point.getName() : null) : null;
                JsonUtil.msgSend(player, "&7&l ●&e " + point.getName(), "&9Location: &e" + StringUtil.locationToString(point.getLocation()) + "\n&9Connections:" + connections.toString() + updatePosition, command, ClickEvent.Action.RUN_COMMAND);
            }
        }

        // The next-page hint is skipped on the last page, so a single page never shows it.
        if (page != pages)
            JsonUtil.msgSend(player, "&eUse &c/gps list " + (page + 1) + "&e to go to the next page.", "&7Click to go to the next page.", "/gps list " + (page + 1), ClickEvent.Action.RUN_COMMAND);
    }

    @Override
    public java.util.List<String> onTabComplete(Player player, String[] args) {
        // Here args excludes the subcommand name, so length 1 means the page number is being
        // typed.
        if (args.length == 1) {
            int pages = (int) Math.ceil(GPSManager.getInstance().getGlobalPoints().stream().filter(Point::hasName).count() / ((double) ENTRIES_PER_PAGE));
            // This suggests "1" through the page count. With no named points, the upper bound of 2
            // still yields just "1".
            return IntStream.range(1, pages == 0 ? 2 : pages + 1).mapToObj(String::valueOf).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

}
