/*
 * Checks how sendTitleBar parses "<title,fadeIn,stay,fadeOut>title<subtitle>subtitle" into one
 * sendTitle call on the player, with the default server and with a ModernServer, and that a null
 * player or message sends nothing. sentTitle returns the arguments of the first recorded
 * sendTitle: title, subtitle and the three timings.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.live.bemmamin.gps.ModernServer;
import com.live.bemmamin.gps.Recorder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TitleBarUtilTest {

    @BeforeAll
    static void server() {
        Bukkit.setServer(new StandInServer());
    }

    private static Object[] sentTitle(String message) {
        Recorder recorder = new Recorder();
        TitleBarUtil.sendTitleBar(recorder.make(Player.class), message);
        return recorder.calls("sendTitle").get(0);
    }

    @Test
    void readsTimingsTitleAndSubtitle() {
        assertArrayEquals(new Object[]{"Hi", "There", 10, 70, 20}, sentTitle("<title,10,70,20>Hi<subtitle>There"));
        // The subtitle marker matches in any case.
        assertArrayEquals(new Object[]{"Hi", "There", 5, 100, 0}, sentTitle("<title,5,100,0>Hi<SubTitle>There"));
    }

    @Test
    void subtitleIsEmptyWithoutItsMarker() {
        // Without the marker the subtitle is an empty string, not null.
        assertArrayEquals(new Object[]{"Only a title", "", 1, 2, 3}, sentTitle("<title,1,2,3>Only a title"));
    }

    @Test
    void aModernServerGetsTheTitleThroughTheApi() {
        Bukkit.setServer(new ModernServer());
        try {
            assertArrayEquals(new Object[]{"Hi", "", 1, 2, 3}, sentTitle("<title,1,2,3>Hi"));
        } finally {
            // Puts the class's default server back, so the other tests keep it whatever order
            // JUnit runs them in.
            server();
        }
    }

    @Test
    void nothingIsSentWithoutAPlayer() {
        // A null player must not throw.
        TitleBarUtil.sendTitleBar(null, "<title,1,2,3>x");
        Recorder recorder = new Recorder();
        TitleBarUtil.sendTitleBar(recorder.make(Player.class), null);
        assertTrue(recorder.calls("sendTitle").isEmpty());
    }
}
