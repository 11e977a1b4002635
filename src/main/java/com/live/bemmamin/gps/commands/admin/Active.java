/*
 * Lists every player whose GPS is active, eight per page, as hoverable chat lines that show
 * navigation details and stop that player's GPS when clicked. onCommand takes a snapshot of the
 * active entries, checks the optional page argument, and prints one slice plus a link to the next
 * page. onTabComplete recomputes the page count the same way to offer page numbers.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.JsonUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Active extends AbstractSubCommand {

    private static final int ENTRIES_PER_PAGE = 8;

    Active() {
        super("active", PluginPermission.GPS_ADMIN, false);
        super.addAliases("act", "a");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        // args still holds the sub-command word at index 0, so the optional page number is args[1]
        // and only one or two elements are accepted.
        if (args.length > 2 || args.length < 1) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        List<Map.Entry<UUID, PlayerData>> entries = PlayerData.getPlayerData().entrySet().stream()
                .filter(entry -> entry.getValue().isGpsActive())
                .collect(Collectors.toList());

        long entriesLength = entries.size();

        if (entriesLength == 0) {
            MessagesFile.getInstance().getNoActiveGPSes().send(player);
            return;
        }

        // Rounds up so a partly filled last page counts: 17 entries give ceil(17 / 8.0) = 3 pages.
        int pages = (int) Math.ceil(entriesLength / (double) ENTRIES_PER_PAGE);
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

        // Rejects zero, negative and too-large pages before they reach subList, which would
        // otherwise throw.
        if (page > pages || page < 1) {
            MessagesFile.getInstance().getInvalidArgs().send(player);
            return;
        }

        StringUtil.msgSend(player, "&9&m&l---&9 Page: &c" + page + "/" + pages + " &9&m&l-----------------");

        // The end index is clamped to the list size: page 3 of 17 entries takes indices 16 to 17,
        // a single entry.
        entries.subList((page - 1) * ENTRIES_PER_PAGE, page * ENTRIES_PER_PAGE >= entries.size() ? entries.size() : page * ENTRIES_PER_PAGE).forEach(entry -> {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(entry.getKey());

            // The hover text derives distance covered as total minus remaining, and idle time as
            // the current epoch second minus the stored quit time.
            JsonUtil.msgSend(player, "&7&l \u25cf&e " + offlinePlayer.getName(), "&eInfo:" + "\n"
                            + "  &7&l\u25CF &eMode: &a" + (entry.getValue().isCompassMode() ? "Compass\n" : "GPS\n")
                            + "  &7&l\u25CF &eOnline: &a" + !entry.getValue().isIdle() + ".\n"
                            + (entry.getValue().isIdle() ? "  &7&l\u25CF &eIdle for: &a" + (Instant.now().getEpochSecond() - entry.getValue().getQuitTime()) + " seconds" + "\n" : "")
                            + "  &7&l\u25CF &eTotal Distance: &a" + String.format("%.2f", entry.getValue().getArrow().getTotalDistanceToTarget()) + " blocks\n"
                            + "  &7&l\u25CF &eDistance Covered: &a" + String.format("%.2f", entry.getValue().getArrow().getTotalDistanceToTarget() - entry.getValue().getArrow().getRemainingDistanceToTarget()) + " blocks\n"
                            + "  &7&l\u25CF &eDistance Left: &a" + String.format("%.2f", entry.getValue().getArrow().getRemainingDistanceToTarget()) + " blocks\n\n"
                            + "&7Click to stop the GPS.",

                    "/gps stop " + offlinePlayer.getName(), ClickEvent.Action.RUN_COMMAND
            );
        });

        // A next-page link is printed only when this is not the last page.
        if (page != pages)
            JsonUtil.msgSend(player, "&eUse &c/gpsa active " + (page + 1) + "&e to go to the next page.", "&7Click to go to the next page.",
                    "/gpsa active " + (page + 1), ClickEvent.Action.RUN_COMMAND);
    }

    @Override
    public List<String> onTabComplete(Player player, String[] args) {
        // The dispatcher strips the sub-command word before calling this, so a single element
        // means the page argument is being typed.
        if (args.length == 1) {

            long entriesLength = PlayerData.getPlayerData().entrySet().stream()
                    .filter(entry -> entry.getValue().isGpsActive())
                    .count();

            if (entriesLength == 0) return Collections.emptyList();

            int pages = (int) Math.ceil(entriesLength / (double) ENTRIES_PER_PAGE);

            // Offers "1" up to the page count: 9 active entries give 2 pages and the list ["1",
            // "2"].
            return IntStream.range(1, pages == 0 ? 2 : pages + 1)
                    .mapToObj(String::valueOf).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

}
