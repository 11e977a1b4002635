/*
 * Formats and sends plugin text. translate turns & colour codes and &#RRGGBB hex codes into
 * section-sign codes. msgSend fills in the prefixes, translates, then sends the text to the action
 * bar, a title, JSON chat, plain chat or the console. The remaining methods format numbers and
 * locations and log debug output.
 */
package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.MessagesFile;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class StringUtil {

    /**
     * Matches "<title,fadeIn,stay,fadeOut>" at the start; msgSend tests it against lowercased
     * text.
     */
    private static final Pattern TITLE_MESSAGE_PATTERN = Pattern.compile("^<title,\\d+,\\d+,\\d+>.*");

    public static String translate(String text) {
        // Normal conversion
        String raw = ChatColor.translateAlternateColorCodes('&', text);

        // Hex conversion
        Matcher matcher = Pattern.compile("&#([A-Fa-f0-9]{6})").matcher(raw);
        StringBuffer buffer = new StringBuffer(raw.length() + 32);

        // Each hex code becomes §x followed by each digit with a § before it, so "&#FF0000"
        // becomes "§x§F§F§0§0§0§0".
        while (matcher.find()) {
            String group = matcher.group(1);
            matcher.appendReplacement(buffer, "§x" +
                    group.chars().mapToObj(c -> "§" + (char) c).collect(Collectors.joining()));
        }

        return matcher.appendTail(buffer).toString();
    }

    public static void msgSend(Player player, String message) {
        String translatedMessage = translate(message.replace("%prefix%", MessagesFile.getInstance().getPrefix())
                .replace("%confPrefix%", MessagesFile.getInstance().getConfiguratorPrefix())
                .replace("%adminPrefix%", MessagesFile.getInstance().getAdminPrefix()));

        // Both tag tests ignore case; "<actionbar>" is 11 characters, the amount cut off below.
        boolean actionbar = translatedMessage.toLowerCase().startsWith("<actionbar>");
        boolean title = TITLE_MESSAGE_PATTERN.matcher(translatedMessage.toLowerCase()).matches();

        if (actionbar) {
            translatedMessage = translatedMessage.substring(11);
        }

        // Without a player, action-bar text goes to the console without its tag, while title text
        // goes there with its tag intact.
        if (player != null && actionbar) {
            ActionbarUtil.sendMessage(player, translatedMessage, false);
        } else if (player != null && title) {
            TitleBarUtil.sendTitleBar(player, translatedMessage);
        } else {
            // Text that is empty after translation sends nothing; text holding [" or "] is treated
            // as JSON, and the console gets its legacy text form.
            if (!translatedMessage.isEmpty()) {
                if (translatedMessage.contains("[\"") || translatedMessage.contains("\"]")) {
                    // JSON message
                    BaseComponent text = CustomJSONParser.parseMessage(translatedMessage);

                    if (player != null) {
                        player.spigot().sendMessage(text);
                    } else {
                        Bukkit.getServer().getConsoleSender().sendMessage(text.toLegacyText());
                    }
                } else {
                    if (player != null) {
                        player.sendMessage(translatedMessage);
                    } else {
                        Bukkit.getServer().getConsoleSender().sendMessage(translatedMessage);
                    }
                }
            }
        }
    }

    /**
     * Two decimals, rounded half-up, with grouped thousands: 1234.5 gives "1,234.50" with US
     * symbols and "1.234,50" with German ones.
     */
    public static String formatDouble(double d) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00",
                new DecimalFormatSymbols(Vars.getInstance().isGermanLocale() ? Locale.GERMAN : Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(d);
    }

    public static void debug(Object... msg) {
        // Logs the arguments as a bracketed list, so debug("x", 3) logs "[x, 3]".
        Bukkit.getServer().getLogger().info(Arrays.toString(msg));
    }

    public static String locationToString(Location location) {
        // Uses block coordinates, giving e.g. "world, 10, 64, -3".
        return location.getWorld().getName() + ", " +
                location.getBlockX() + ", " +
                location.getBlockY() + ", " +
                location.getBlockZ();
    }
}
