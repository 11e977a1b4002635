/*
 * Creates a point in the points file at the player's current position, with an optional name taken
 * from the second argument. Before writing, it checks every loaded point and refuses if one
 * already sits on the player's block, or if a name is given and another point already has that
 * name ignoring case. The section key comes from StringUtil.locationToString of the player's
 * location. The change is then saved, reloaded into GPSManager and pushed to dynmap when present.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Create extends AbstractSubCommand {

    Create() {
        super("create", PluginPermission.GPS_CONFIGURATOR, true);
        addAliases("c");
        setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
    }

    @Override
    public void onCommand(Player player, String[] args) {
        ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
        PointsFile pointsFile = PointsFile.getInstance();

        if (!data.isEditorActivated()) {
            MessagesFile.getInstance().getEditorInactive().send(player);
            return;
        }

        // One argument creates an unnamed point; with two arguments, args[1] becomes the name.
        if (args.length < 1 || args.length > 2) {
            MessagesFile.getInstance().getInvalidArgsConf().send(player);
            return;
        }

        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            // Centres the player's position on the block before comparing: standing in block (10,
            // 64, -3) gives (10.5, 64.1, -2.5).
            if (point.getLocation().equals(new Location(player.getWorld(), player.getLocation().getBlockX() + 0.5, player.getLocation().getBlockY() + 0.1, player.getLocation().getBlockZ() + 0.5))) {
                MessagesFile.getInstance().getLocationsHasPoint().send(player);
                return;
            }

            if (args.length == 2) {
                if (point.getName().equalsIgnoreCase(args[1])) {
                    MessagesFile.getInstance().getPointExists().send(player);
                    return;
                }
            }
        }

        if (args.length == 2) {
            pointsFile.getConfig().set("Points." + StringUtil.locationToString(player.getLocation()) + ".name", args[1]);
        }

        // Writing an empty connections list creates the section even when no name was given, so an
        // unnamed point still exists in the file.
        pointsFile.getConfig().set("Points." + StringUtil.locationToString(player.getLocation()) + ".connections", new ArrayList<>());
        pointsFile.save();
        GPSManager.getInstance().loadConfigurationPoints();
        if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
        MessagesFile.getInstance().getPointCreated().send(player);
    }
}
