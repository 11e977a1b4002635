/*
 * Turns the configurator editor on or off for the player; the other configurator sub-commands
 * require it to be on. Turning it on starts a repeating Bukkit task that redraws points and their
 * connections as particles. The task is stored in the player's ConfiguratorData so that turning
 * the editor off can cancel it.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.utils.ParticleUtil;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Editor extends AbstractSubCommand {

    /**
     * Plugin instance that the particle task is scheduled under.
     */
    private final Main main;

    Editor(Main main) {
        super("editor", PluginPermission.GPS_CONFIGURATOR, true);
        super.addAliases("edit", "e");
        super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
        boolean activate = !data.isEditorActivated();

        data.setEditorActivated(activate);

        if (activate) {
            // Interval between redraws, in server ticks.
            long time = Vars.getInstance().getParticleUpdateRate();

            // Starts at once (delay 0) and repeats every time ticks, building a new ParticleUtil
            // for each redraw.
            data.setVisualPointsTask(new BukkitRunnable() {
                @Override
                public void run() {
                    new ParticleUtil(player).highlightPointsAndConnections();
                }
            }.runTaskTimer(main, 0L, time));
        } else {
            // Stops the redraw task that was stored when the editor was turned on.
            data.cancelVisualPointsTask();
        }

        MessagesFile.getInstance().getToggleEditor().replace("%state%", activate ? "activated" : "deactivated").send(player);
    }
}
