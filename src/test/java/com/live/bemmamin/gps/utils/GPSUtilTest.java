/*
 * Checks two GPSUtil helpers: yawToCardinalDirection, which maps a yaw in degrees to the nearest
 * of eight compass points, and cleanUp, which goes through the worlds of Bukkit's server and
 * removes only armor stands carrying the GPS_ARROW tag.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.live.bemmamin.gps.Recorder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class GPSUtilTest {

    @Test
    void yawGivesTheNearestOfEightDirections() {
        assertEquals("N", GPSUtil.yawToCardinalDirection(0));
        // Sectors are 45 degrees wide and centred on their point, so N ends at 22.5: 22.4 stays N
        // and 22.6 turns NE.
        assertEquals("N", GPSUtil.yawToCardinalDirection(22.4f));
        assertEquals("NE", GPSUtil.yawToCardinalDirection(22.6f));
        assertEquals("E", GPSUtil.yawToCardinalDirection(90));
        assertEquals("S", GPSUtil.yawToCardinalDirection(180));
        assertEquals("W", GPSUtil.yawToCardinalDirection(270));
        assertEquals("NW", GPSUtil.yawToCardinalDirection(315));
        // Yaws near and at 360 wrap back to N.
        assertEquals("N", GPSUtil.yawToCardinalDirection(350));
        assertEquals("N", GPSUtil.yawToCardinalDirection(360));
    }

    @Test
    void cleanUpRemovesOnlyTaggedStands() {
        Recorder tagged = new Recorder().answer("getScoreboardTags", new HashSet<>(Collections.singleton("GPS_ARROW")));
        Recorder untagged = new Recorder().answer("getScoreboardTags", new HashSet<String>());
        Recorder other = new Recorder().answer("getScoreboardTags", new HashSet<>(Collections.singleton("GPS_ARROW")));
        // Three cases: a tagged armor stand, an untagged armor stand and a tagged entity that is
        // not an armor stand; only the first may be removed.
        List<Entity> entities = Arrays.asList(tagged.make(ArmorStand.class), untagged.make(ArmorStand.class), other.make(Entity.class));
        World world = new Recorder().answer("getEntities", entities).make(World.class);
        // The anonymous server answers getWorlds with this one world, so cleanUp sees exactly
        // these three entities.
        Bukkit.setServer(new StandInServer() {
            @Override
            public List<World> getWorlds() {
                return Collections.singletonList(world);
            }
        });

        GPSUtil.cleanUp();

        assertEquals(1, tagged.calls("remove").size());
        assertEquals(0, untagged.calls("remove").size());
        assertEquals(0, other.calls("remove").size());
    }
}
