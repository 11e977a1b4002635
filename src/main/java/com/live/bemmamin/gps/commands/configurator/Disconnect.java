/*
 * Removes the link between the player's selected point and the point closest to them, in both
 * directions, by deleting each point's section name from the other's "connections" list. It runs
 * the same checks as Connect apart from argument count, and any extra arguments are ignored. It
 * reports each link it removes. The file is saved, the points reloaded and dynmap refreshed only
 * when at least one link existed.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;

import java.util.List;

import org.bukkit.entity.Player;

public class Disconnect extends AbstractSubCommand {

    Disconnect() {
        super("disconnect", PluginPermission.GPS_CONFIGURATOR, true);
        super.addAliases("disc", "dis");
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

        if (data.getSelectedPoint() == null) {
            MessagesFile.getInstance().getNoPointSelected().send(player);
            return;
        }

        if (data.getClosestPoint() == null) {
            MessagesFile.getInstance().getNoPointsNearby().send(player);
            return;
        }

        // Points at the same location are refused, since a point cannot be disconnected from
        // itself.
        if (data.getClosestPoint().getLocation().equals(data.getSelectedPoint().getLocation())) {
            MessagesFile.getInstance().getCantDisconnectSame().send(player);
            return;
        }

        boolean changes = false;

        // Both passes always run: pass 0 removes closest from the selected point's list and pass 1
        // removes selected from the closest point's list, so a one-way link made by Connect is
        // removed too.
        for (int i = 0; i < 2; i++) {
            List<String> connections = pointsFile.getConfig().getStringList("Points." + (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection() + ".connections");
            if (connections.contains((i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection())) {
                changes = true;
                // remove(Object) drops only the first entry equal to the section name.
                connections.remove((i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection());
                pointsFile.getConfig().set("Points." + (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection() + ".connections", connections);
                MessagesFile.getInstance().getDisconnectedPoint()
                        .replace("%selected%", (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection())
                        .replace("%closest%", (i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection())
                        .send(player);
            }
        }

        // With no link in either direction there is nothing to save.
        if (!changes) {
            MessagesFile.getInstance().getNotConnected().send(player);
            return;
        }

        pointsFile.save();
        GPSManager.getInstance().loadConfigurationPoints();
        if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
    }
}
