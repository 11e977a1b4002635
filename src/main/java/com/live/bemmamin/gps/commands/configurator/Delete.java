/*
 * Deletes the player's selected point. It clears the selection, removes the point's section name
 * from the connections list of every loaded point, and then removes the point's whole section from
 * the points file. Finally it saves the file, reloads GPSManager and refreshes dynmap.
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

import java.util.List;

import org.bukkit.entity.Player;

public class Delete extends AbstractSubCommand {

    Delete() {
        super("delete", PluginPermission.GPS_CONFIGURATOR, true);
        super.addAliases("del", "d");
        super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
    }

    @Override
    public void onCommand(Player player, String[] args) {
        ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
        PointsFile pointsFile = PointsFile.getInstance();

        if (!data.isEditorActivated()) {
            MessagesFile.getInstance().getEditorInactive().send(player);
            return;
        }

        if (args.length != 1) {
            MessagesFile.getInstance().getInvalidArgsConf().send(player);
            return;
        }

        if (data.getSelectedPoint() == null) {
            MessagesFile.getInstance().getNoPointSelected().send(player);
            return;
        }

        Point selected = data.getSelectedPoint();
        // Cleared before the edits so the player's data no longer refers to the point being
        // removed.
        data.setSelectedPoint(null);

        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            List<String> connections = pointsFile.getConfig().getStringList("Points." + point.getSection() + ".connections");
            // List.remove drops only the first matching entry, and each list is written back even
            // if nothing was removed.
            connections.remove(selected.getSection());
            pointsFile.getConfig().set("Points." + point.getSection() + ".connections", connections);
        }

        // Done after the loop because, if the selected point is among the global points, the loop
        // writes its connections key back; clearing the section afterwards removes it completely.
        pointsFile.getConfig().set("Points." + selected.getSection(), null);
        pointsFile.save();
        GPSManager.getInstance().loadConfigurationPoints();
        if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
        MessagesFile.getInstance().getPointDeleted().send(player);
    }
}
