/*
 * Checks that parseMessage turns a JSON component array into one component whose extras keep the
 * array order, and that broken JSON ends in a RuntimeException.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.junit.jupiter.api.Test;

class CustomJSONParserTest {

    @Test
    void readsAComponentArrayInOrder() {
        BaseComponent component = CustomJSONParser.parseMessage("[\"\",{\"text\":\"Go \",\"color\":\"red\"},"
                + "{\"text\":\"here\",\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/gps list\"}}]");

        assertEquals("Go here", component.toPlainText());
        // Index 2, not 1: three extras are needed for this index, so the leading empty string also
        // takes a slot, before "Go ".
        assertEquals(ClickEvent.Action.RUN_COMMAND, component.getExtra().get(2).getClickEvent().getAction());
        assertEquals("/gps list", component.getExtra().get(2).getClickEvent().getValue());
    }

    @Test
    void malformedJsonThrows() {
        // Any RuntimeException subclass satisfies assertThrows.
        assertThrows(RuntimeException.class, () -> CustomJSONParser.parseMessage("[\"unclosed"));
    }
}
