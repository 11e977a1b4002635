package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Listener that manages gps on death functionalities: restart gps on death and keep gps when particle arrow hit the
 * player and killed them
 *
 */
public class EntityDeathEvent implements Listener {
    private final Main main;

    public EntityDeathEvent(Main main) {
        this.main = main;
    }

    @EventHandler
    public void onEntityDeath(final org.bukkit.event.entity.EntityDeathEvent event) {
        if(event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            PlayerData playerData = PlayerData.getPlayerData(p);
            if (playerData.isGpsActive()) {
                GPSStopEvent stopEvent = new GPSStopEvent(p);
                Bukkit.getPluginManager().callEvent(stopEvent);

                Point targetPoint = playerData.getPath().getEnd(); // it has be retrieved before the GPS is stopped
                // Compass mode is captured too, so the restart keeps the same mode.
                boolean isCompass = playerData.isCompassMode();
                playerData.exitNavigation();

                if(Vars.getInstance().isContinueOnRespawn()) {
                    // Polls every tick until the player is alive again, then restarts toward the
                    // old end point and stops polling. A player who quits first ends the polling.
                    new BukkitRunnable() {
                        public void run() {
                            if (!p.isOnline()) this.cancel();
                            else if (!p.isDead()) {
                                playerData.startNavigation(targetPoint, isCompass, "");
                                this.cancel();
                            }
                        }
                    }.runTaskTimer(main, 0, 1);
                }
            }
            return;
        }

        // Otherwise the dying entity may be an arrow stand; its owner is searched among all
        // players.
        PlayerData standOwner = null;
        if(Vars.getInstance().getStandMap().containsKey(event.getEntity().getEntityId()) &&
                event.getEntity() instanceof ArmorStand) {
            for (PlayerData pd : PlayerData.getPlayerData().values()) {
                // Players with a rebuild already pending are skipped, so one task handles them.
                if(pd.isScheduledArrowDeathRespawn()) continue;
                for (ArmorStand as : pd.getStands()) {
                    if (event.getEntity().getEntityId() == as.getEntityId()) {
                        standOwner = pd;
                        break;
                    }
                }
            }
        }

        if(standOwner == null) return;

        // Set until the task below runs, so further stand deaths in the meantime do not schedule
        // another rebuild.
        standOwner.setScheduledArrowDeathRespawn(true);
        PlayerData owner = standOwner;
        // One tick later the arrow is rebuilt by GPSUtil.update, but only if navigation is still
        // active.
        new BukkitRunnable() {
            public void run() {
                owner.setScheduledArrowDeathRespawn(false);
                if (!owner.isGpsActive()) return;

                GPSUtil.update(owner.getPlayer());

                if(Main.getEntityHider() != null) {
                    //show the arrow stands only to their owner and hide them from every other player
                    for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
                        for (ArmorStand as : owner.getStands()) {
                            if (owner.getPlayer() == onlinePlayer) {
                                Main.getEntityHider().showEntity(onlinePlayer, as);
                                continue;
                            }
                            Main.getEntityHider().hideEntity(onlinePlayer, as);
                        }
                    }
                }
            }
        }.runTaskLater(main, 1);
    }
}
