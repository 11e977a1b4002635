/*
 * Checks JsonUtil.msgSend: to a player it sends one component through the Spigot proxy, with a
 * hover and a click event only when their parts are given; with a null player it writes one
 * colour-translated plain line to the console sender instead.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.live.bemmamin.gps.Recorder;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class JsonUtilTest {

    private final Recorder spigot = new Recorder();
    private final Player player = new Recorder().answer("spigot", spigot.make(Player.Spigot.class)).make(Player.class);

    private BaseComponent sent() {
        // Always reads the first recorded send; a test that sends twice reads the second through
        // calls directly.
        return (BaseComponent) spigot.calls("sendMessage").get(0)[0];
    }

    @Test
    void lineCarriesHoverAndClick() {
        JsonUtil.msgSend(player, "&e/gpsa stop", "&eStop all GPS activity.", "/gpsa stop", ClickEvent.Action.RUN_COMMAND);

        // The & colour codes become formatting, not text, so the plain text is just the command.
        assertEquals("/gpsa stop", sent().toPlainText());
        assertEquals(HoverEvent.Action.SHOW_TEXT, sent().getHoverEvent().getAction());
        assertEquals(ClickEvent.Action.RUN_COMMAND, sent().getClickEvent().getAction());
        assertEquals("/gpsa stop", sent().getClickEvent().getValue());
    }

    @Test
    void nullPartsAreLeftOut() {
        JsonUtil.msgSend(player, "&9&m-----", null, null, null);
        // Hover text and a click action are given but the command is null, so no click event is
        // built; the action alone is not enough.
        JsonUtil.msgSend(player, " list entry", "&9Location", null, ClickEvent.Action.RUN_COMMAND);

        assertNull(sent().getHoverEvent());
        assertNull(sent().getClickEvent());
        assertNull(((BaseComponent) spigot.calls("sendMessage").get(1)[0]).getClickEvent());
    }

    @Test
    void consoleGetsColouredPlainText() {
        List<String> console = new ArrayList<>();
        Recorder sender = new Recorder();
        Bukkit.setServer(new StandInServer() {
            @Override
            public ConsoleCommandSender getConsoleSender() {
                return sender.make(ConsoleCommandSender.class);
            }
        });

        // The console gets only the coloured text; hover and command do not appear in the single
        // line sent.
        JsonUtil.msgSend(null, "&aPage &c1", "hover", "/gps list 2", ClickEvent.Action.RUN_COMMAND);

        sender.calls("sendMessage").forEach(call -> console.add((String) call[0]));
        assertEquals(1, console.size());
        assertEquals("Page 1", console.get(0).replaceAll("\u00A7.", ""));
        // Codes are translated, not stripped: the §c before 1 is still there.
        assertTrue(console.get(0).contains("\u00A7c1"));
    }
}
