// Stand-in for PlaceholderAPI: only the member this plug-in calls.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI fills %identifier_value% placeholders from the expansions installed on the
 * server. This stand-in has no expansions installed, so every placeholder is left as it is.
 */
public final class PlaceholderAPI {

    private PlaceholderAPI() {
    }

    public static String setPlaceholders(Player player, String text) {
        return text;
    }
}
