/*
 * Reloads the plugin's configuration at runtime. It first ends every online player's active
 * navigation, then reloads the main config, variables, message, point and dynmap files and the
 * configured points. Finally it refreshes the dynmap hook or creates one.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStopEvent;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.dynmap.DynmapHook;
import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Reload extends AbstractSubCommand {

    Reload() {
        super("reload" , PluginPermission.GPS_ADMIN, false);
        super.addAliases("r");
    }

    @Override
    public void onCommand(Player player, String[] args) {
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            if (!PlayerData.contains(p)) continue;
            PlayerData pd = PlayerData.getPlayerData(p);
            if (!pd.isGpsActive()) continue;

            // The stop event is fired before exitNavigation, so listeners run while the navigation
            // is still in place.
            GPSStopEvent event = new GPSStopEvent(p);
            Bukkit.getPluginManager().callEvent(event);
            pd.exitNavigation();

            MessagesFile.getInstance().getPluginReload().send(p);
        }

        // Vars is reloaded after reloadConfig so it reads the fresh values; saveDefaultConfig only
        // writes the default file when none exists.
        Main.getPlugin(Main.class).reloadConfig();
        Main.getPlugin(Main.class).saveDefaultConfig();
        Vars.getInstance().loadVariables();

        MessagesFile.reload();
        PointsFile.reload();
        DynmapFile.reload();
        GPSManager.getInstance().loadConfigurationPoints();

        // An existing hook is only refreshed; a new one is made only when the dynmap plugin is
        // present and enabled in the dynmap file.
        if (Main.getDynmap() != null) {
            Main.getDynmap().updateDynmapGPS();
        } else if (Bukkit.getServer().getPluginManager().getPlugin("dynmap") != null) {
            if (DynmapFile.getInstance().getConfig().getBoolean("enabled")) {
                Main.setDynmap(new DynmapHook());
                Main.getDynmap().updateDynmapGPS();
            }
        }

        MessagesFile.getInstance().getConfigReload().send(player);
    }

}
