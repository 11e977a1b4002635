/*
 * Checks that an armor stand is not tagged until tagEntity runs on it, after which isTagged
 * reports it.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.live.bemmamin.gps.Recorder;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class TagUtilTest {

    @Test
    void taggedEntitiesAreRecognised() {
        Bukkit.setServer(new StandInServer());
        // The same mutable set comes back from every getScoreboardTags call, so a change made
        // through it is seen by the next isTagged.
        Entity stand = new Recorder().answer("getScoreboardTags", new HashSet<String>()).make(ArmorStand.class);

        assertFalse(TagUtil.isTagged(stand));
        TagUtil.tagEntity(stand);
        assertTrue(TagUtil.isTagged(stand));
    }
}
