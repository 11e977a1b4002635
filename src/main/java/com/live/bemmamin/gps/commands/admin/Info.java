/*
 * Answers the admin info subcommand: it counts points through GPSManager and running navigations
 * through the shared PlayerData map, then sends every figure in one colour-coded chat message.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.StringUtil;

import org.bukkit.entity.Player;

/**
 * Shows the plugin version, the point counts, the running navigations and whether usage is on.
 */
public class Info extends AbstractSubCommand {

    private final Main main;

    /**
     * Package-private, so only code in this package builds it; "i" is registered as a second name
     * for "info".
     */
    Info(Main main) {
        super("info", PluginPermission.GPS_ADMIN, false);
        super.addAliases("i");
        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        int localPoints = GPSManager.getInstance().getLocalPoints().size();
        // Counts the stored PlayerData entries whose navigation is active; a player with no entry
        // is not counted.
        long active = PlayerData.getPlayerData().values().stream().filter(PlayerData::isGpsActive).count();

        // Points from other plugins are global minus local, e.g. 12 global and 5 local points show
        // "5 (+7 from other plugins)".
        StringUtil.msgSend(player, "&9&m&l---&e GPS Info &9&m&l------------"
                + "\n &7- &eVersion: &a" + main.getDescription().getVersion()
                + "\n &7- &ePoints: &a" + localPoints + " &7(+" + (GPSManager.getInstance().getGlobalPoints().size() - localPoints) + " from other plugins)"
                + "\n &7- &eActive GPSes: &a" + active
                + "\n &7- &eUsage: " + (Vars.getInstance().isDisableGPSUsage() ? "&cdisabled" : "&aenabled"));
    }

}
