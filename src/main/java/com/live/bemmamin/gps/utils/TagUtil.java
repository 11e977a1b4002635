/*
 * Adds and checks a fixed GPS_ARROW tag on entities, choosing metadata or scoreboard tags once
 * from the server version.
 */
package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Main;

import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Util class for easier check for entity tags.
 * Before 1.11, metadata is used.
 * After 1.10, scoreboard tags are used.
 */
public final class TagUtil {

    private static final String TAG = "GPS_ARROW";

    /**
     * Worked out once at class load from the Bukkit version string.
     */
    private static final boolean PRE_1_11 = Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10").anyMatch(Bukkit.getVersion()::contains);

    public static void tagEntity(Entity entity) {
        if (PRE_1_11) {
            // The value is null because isTagged only checks that metadata under the tag exists.
            entity.setMetadata(TAG, new FixedMetadataValue(Main.getPlugin(Main.class), null));
        } else {
            entity.getScoreboardTags().add(TAG);
        }
    }

    public static boolean isTagged(Entity entity) {
        return PRE_1_11 ? entity.hasMetadata(TAG) : entity.getScoreboardTags().contains(TAG);
    }
}
