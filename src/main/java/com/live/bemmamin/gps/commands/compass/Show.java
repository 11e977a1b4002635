/*
 * Toggles a repeating particle display of a player's whole navigation path: the first use
 * schedules a timer task stored in the player's data, and the next use cancels it.
 */
package com.live.bemmamin.gps.commands.compass;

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
    private final Main main;

    Show(Main main) {
        super("show", PluginPermission.SHOW, true);
        super.addAliases("sh");
        this.main = main;
    }

    @Override
    public void onCommand(Player player, String args[]) {

        PlayerData data = PlayerData.getPlayerData(player);
        if (data.getPath() == null) {
            MessagesFile.getInstance().getNoPath().send(player);
            return;
        }

        // A stored task means the display is already running, so this call switches it off instead
        // of starting a second timer.
        if (data.getVisualPathTask() != null) {
            data.cancelVisualPointsTask();
            return;
        }

        // Show the whole particle path instead of only displaying the next point
        long particleUpdateRate = Vars.getInstance().getParticleUpdateRate();
        // Runs immediately and then every particleUpdateRate ticks; the task re-reads the player's
        // data and path on each run instead of using the data captured above.
        data.setVisualPathTask(new BukkitRunnable() {
            @Override
            public void run() {
                new ParticleUtil(player, PlayerData.getPlayerData(player).getPath().getPath()).highlightPath();
            }
        }.runTaskTimer(main, 0, particleUpdateRate));
    }
}
