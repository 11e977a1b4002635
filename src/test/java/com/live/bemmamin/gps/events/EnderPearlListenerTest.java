/*
 * Checks that EnderPearlListener.onTeleport cancels an ender-pearl teleport when the pearl beside
 * a GPS_ARROW-tagged armor stand was thrown by the teleporting player, and leaves the teleport
 * alone when another player threw it. Both tests build their scene through teleportWithPearlOf,
 * which fills the entities list, builds the event, runs the listener and returns the event so its
 * cancelled flag can be read.
 */
package com.live.bemmamin.gps.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.live.bemmamin.gps.Recorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class EnderPearlListenerTest {

    /**
     * JUnit makes a new instance for each test method by default, so each test starts with an
     * empty list; the world answers getEntities with this same list object, so entities added
     * later are still seen.
     */
    private final List<Entity> entities = new ArrayList<>();
    private final World world = new Recorder().answer("getEntities", entities).make(World.class);
    private final Player player = new Recorder().make(Player.class);

    @BeforeAll
    static void server() {
        Bukkit.setServer(new StandInServer());
    }

    /**
     * A tagged arrow stand at the origin with a pearl of the given shooter beside it, then the
     * player's pearl teleport to 20 blocks away.
     */
    private PlayerTeleportEvent teleportWithPearlOf(Player shooter) {
        entities.add(new Recorder()
                .answer("getScoreboardTags", new HashSet<>(Collections.singleton("GPS_ARROW")))
                .answer("getLocation", new Location(world, 0, 0, 0))
                .make(ArmorStand.class));
        // The pearl sits one block from the stand; only its shooter differs between the two tests.
        entities.add(new Recorder()
                .answer("getShooter", shooter)
                .answer("getLocation", new Location(world, 1, 0, 0))
                .make(EnderPearl.class));
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, new Location(world, 0, 0, 20),
                new Location(world, 20, 0, 0), PlayerTeleportEvent.TeleportCause.ENDER_PEARL);
        new EnderPearlListener(null).onTeleport(event);
        return event;
    }

    @Test
    void ownPearlAtAnArrowStandIsPassedOn() {
        assertTrue(teleportWithPearlOf(player).isCancelled());
    }

    @Test
    void anotherPlayersPearlAtAnArrowStandLeavesTheTeleport() {
        assertFalse(teleportWithPearlOf(new Recorder().make(Player.class)).isCancelled());
    }
}
