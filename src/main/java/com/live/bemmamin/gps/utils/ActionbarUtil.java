package com.live.bemmamin.gps.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Sends action bar texts. The GPS refreshes its distance text there every few ticks, so a message
 * sent through messages.yml would be overwritten at once; GPS texts therefore wait until such a
 * message has been shown for its time.
 */
public final class ActionbarUtil {

    /**
     * Roughly how long the client shows an action bar text.
     */
    private static final long MESSAGE_MILLIS = 3000;

    private static final Map<UUID, Long> messageTimes = new HashMap<>();

    /**
     * @param gpsText true for the GPS's own distance text (an empty one clears it), false for a
     *                message, which the GPS text then leaves standing for a while
     */
    public static void sendMessage(Player player, String text, boolean gpsText) {
        if (gpsText) {
            Long sent = messageTimes.get(player.getUniqueId());
            if (sent != null && System.currentTimeMillis() - sent < MESSAGE_MILLIS) return;
        } else {
            messageTimes.put(player.getUniqueId(), System.currentTimeMillis());
        }
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
    }
}
