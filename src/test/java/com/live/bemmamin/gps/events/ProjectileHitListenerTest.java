/*
 * Checks that ProjectileHitListener, with a ModernServer installed, handles an arrow hitting a
 * GPS_ARROW-tagged stand by spawning a projectile through the arrow's world and removing the arrow
 * exactly once.
 */
package com.live.bemmamin.gps.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.live.bemmamin.gps.ModernServer;
import com.live.bemmamin.gps.Recorder;

import java.util.Collections;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class ProjectileHitListenerTest {

    @Test
    void projectileOnAModernServerPassesThroughATaggedStand() {
        // Replaces the global server and does not restore it.
        Bukkit.setServer(new ModernServer());
        Recorder world = new Recorder().answer("spawn", new Recorder().make(Projectile.class));
        Recorder arrow = new Recorder()
                .answer("getWorld", world.make(World.class))
                .answer("getLocation", new Location(null, 0, 64, 0))
                .answer("getVelocity", new Vector(2, 0, 0));
        ArmorStand stand = new Recorder()
                .answer("getScoreboardTags", new HashSet<>(Collections.singleton("GPS_ARROW")))
                .make(ArmorStand.class);

        new ProjectileHitListener().onProjectileHit(new ProjectileHitEvent(arrow.make(Projectile.class), stand));

        // Worked case: from (0,64,0) with velocity (2,0,0) the spawn point must be (1,64,0);
        // equality needs both worlds null and yaw and pitch zero, since Location.equals compares
        // all six fields.
        assertEquals(new Location(null, 1, 64, 0), world.calls("spawn").get(0)[0]);
        assertEquals(1, arrow.calls("remove").size());
    }
}
