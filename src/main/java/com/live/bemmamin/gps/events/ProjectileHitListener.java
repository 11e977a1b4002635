package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.utils.TagUtil;

import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ProjectileHitListener implements Listener {

    /**
     * True when the Minecraft version in the server version string, "(MC: 1.10.2)", is 1.8, 1.9 or
     * 1.10; on those servers every hit event is ignored.
     */
    private static final boolean PRE_1_11 = Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10").anyMatch(Bukkit.getVersion()::contains);

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        // This early return means getHitEntity below is only reached on servers newer than 1.10.
        if (PRE_1_11) return;

        Entity hit = e.getHitEntity();
        Projectile projectile = e.getEntity();

        // Only non-pearl projectiles hitting a tagged armor stand are respawned.
        if (!(hit instanceof ArmorStand) || projectile instanceof EnderPearl || !TagUtil.isTagged(hit)) return;

        //Respawn the projectile slightly ahead along its flight path
        Projectile newProjectile = projectile.getWorld()
                .spawn(projectile.getLocation().clone().add(projectile.getVelocity().multiply(.5)), projectile.getClass());

        newProjectile.setShooter(projectile.getShooter());
        newProjectile.setVelocity(projectile.getVelocity());
        // The original is removed only after the copy takes its shooter and velocity, so exactly
        // one projectile carries on.
        projectile.remove();
    }
}
