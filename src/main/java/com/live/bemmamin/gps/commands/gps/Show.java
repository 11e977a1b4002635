/*
 * Toggles a repeating particle display of the player's current navigation path. The first call
 * starts a scheduled task stored in the player's data, and a second call cancels it.
 */
package com.live.bemmamin.gps.commands.gps;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ParticleUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Show extends AbstractSubCommand {

    /**
     * This is the plugin instance the particle task is scheduled against.
     */
    private final Main main;

    Show(Main plugin) {
        super("show", PluginPermission.SHOW, true);
        super.addAliases("sh");
        this.main = plugin;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        PlayerData playerData = PlayerData.getPlayerData(player);

        // The show permission is checked again here, before any path or task state is looked at.
        if (!checkPermission(player, PluginPermission.SHOW)) return;
        if (playerData.getPath() == null) {
            MessagesFile.getInstance().getNoPath().send(player);
            return;
        }

        // A second /gps show turns the highlighting off again
        if (playerData.getVisualPathTask() != null) {
            // This returns without sending any message, so turning the display off is silent.
            playerData.cancelVisualPointsTask();
            return;
        }

        // The update rate is read once when the task starts, so a changed setting only applies to
        // tasks started later.
        long particleUpdateRate = Vars.getInstance().getParticleUpdateRate();

        // The task runs at once and then every particleUpdateRate ticks. Each run fetches the
        // player's data and path again rather than capturing the path from this call.
        playerData.setVisualPathTask(new BukkitRunnable() {
            @Override
            public void run() {
                new ParticleUtil(player, PlayerData.getPlayerData(player).getPath().getPath()).highlightPath();
            }
        }.runTaskTimer(main, 0, particleUpdateRate));

    }
}
