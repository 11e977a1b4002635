/*
 * Checks ActionbarUtil.sendMessage through the Spigot proxy of a player whose sendMessage calls
 * are recorded: GPS text goes out when no other message stands, but right after a non-GPS message
 * the following GPS sends, even an empty one, are held back.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.live.bemmamin.gps.Recorder;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ActionbarUtilTest {

    private final Recorder spigot = new Recorder();
    private final Player player = new Recorder()
            .answer("getUniqueId", UUID.randomUUID())
            .answer("spigot", spigot.make(Player.Spigot.class))
            .make(Player.class);

    private String lastActionBar() {
        Object[] call = spigot.calls("sendMessage").get(spigot.calls("sendMessage").size() - 1);
        assertEquals(ChatMessageType.ACTION_BAR, call[0]);
        // Strips each section sign together with the code after it, so a coloured "§e12 blocks"
        // compares as "12 blocks".
        return new TextComponent((BaseComponent[]) call[1]).toLegacyText().replaceAll("\u00A7.", "");
    }

    @Test
    void gpsTextIsSentWhileNoMessageStands() {
        ActionbarUtil.sendMessage(player, "12 blocks", true);

        assertEquals("12 blocks", lastActionBar());
    }

    @Test
    void gpsTextWaitsBehindAFreshMessage() {
        ActionbarUtil.sendMessage(player, "Destination reached", false);
        ActionbarUtil.sendMessage(player, "", true);
        ActionbarUtil.sendMessage(player, "11 blocks", true);

        // Only the first of the three sends reached the player.
        assertEquals(1, spigot.calls("sendMessage").size());
        assertEquals("Destination reached", lastActionBar());
    }
}
