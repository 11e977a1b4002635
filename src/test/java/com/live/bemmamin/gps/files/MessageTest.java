/*
 * Checks that replace returns a new Message and leaves its template untouched, that lines are
 * joined with a newline, and that a boolean value is written as text.
 */
package com.live.bemmamin.gps.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MessageTest {

    @Test
    void replaceGivesANewMessageAndKeepsTheTemplate() {
        Message template = new Message(Arrays.asList("Started for %player%.", "%player% is on the way."));

        // The first replace fills every %player%, so the second finds no marker and Alex never
        // appears.
        Message filled = template.replace("%player%", "Steve").replace("%player%", "Alex");

        assertEquals("Started for Steve.\nSteve is on the way.", filled.toString());
        assertEquals("Started for %player%.\n%player% is on the way.", template.toString());
        assertEquals("Auto-connect: true", new Message("Auto-connect: %state%").replace("%state%", true).toString());
    }
}
