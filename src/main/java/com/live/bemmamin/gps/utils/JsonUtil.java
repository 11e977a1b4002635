package com.live.bemmamin.gps.utils;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Sends one chat line that can show a hover text and run or suggest a command on click.
 */
public final class JsonUtil {

    /**
     * Texts take '&' colour codes. A null hover, command or action leaves that part out. A null
     * player is the console, which gets the line as plain text.
     */
    @SuppressWarnings("deprecation")
    public static void msgSend(Player player, String text, String hover, String command, ClickEvent.Action action) {
        TextComponent line = new TextComponent(TextComponent.fromLegacyText(StringUtil.translate(text)));

        if (hover != null) {
            line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(StringUtil.translate(hover))));
        }
        if (command != null && action != null) {
            line.setClickEvent(new ClickEvent(action, command));
        }

        if (player != null) {
            player.spigot().sendMessage(line);
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(line.toLegacyText());
        }
    }
}
