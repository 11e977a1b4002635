/*
 * Links the player's selected point to the point closest to them by adding each point's section
 * name to the other's "connections" list in the points file. The link is two-way unless an
 * optional second argument other than "true" is given, in which case only selected to closest is
 * written. The command first checks for an active editor, a selection, a nearby point and two
 * different locations. Links that already exist are skipped, and the file is saved and the points
 * reloaded only if at least one link was added.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public class Connect extends AbstractSubCommand {

    Connect() {
        super("connect", PluginPermission.GPS_CONFIGURATOR, true);
        addAliases("con");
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

        if (data.getSelectedPoint() == null) {
            MessagesFile.getInstance().getNoPointSelected().send(player);
            return;
        }

        // Accepts one or two arguments; the second, if present, sets the direction.
        if (args.length != 1 && args.length != 2) {
            MessagesFile.getInstance().getInvalidArgsConf().send(player);
            return;
        }

        if (data.getClosestPoint() == null) {
            MessagesFile.getInstance().getNoPointsNearby().send(player);
            return;
        }

        // Points are compared by location, so a closest point standing at the selected point's
        // spot is refused.
        if (data.getClosestPoint().getLocation().equals(data.getSelectedPoint().getLocation())) {
            MessagesFile.getInstance().getCantConnectSame().send(player);
            return;
        }

        boolean changes = false;
        boolean bidirectional = true;

        if (args.length == 2) {
            // Boolean.valueOf returns true only for "true" in any case; "yes" or "1" gives false
            // and so a one-way link.
            bidirectional = Boolean.valueOf(args[1]);
        }

        // Pass 0 adds closest to the selected point's list, and pass 1 adds selected to the
        // closest point's list; with bidirectional false only pass 0 runs.
        for (int i = 0; i < (bidirectional ? 2 : 1); i++) {
            List<String> connections = pointsFile.getConfig().getStringList("Points." + (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection() + ".connections");
            // A section that is already listed is skipped, which keeps each list free of
            // duplicates and lets a repeated command report that nothing changed.
            if (!connections.contains((i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection())) {
                changes = true;
                connections.add((i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection());
                pointsFile.getConfig().set("Points." + (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection() + ".connections", connections);
                MessagesFile.getInstance().getConnectedPoint()
                        .replace("%selected%", (i == 0 ? data.getSelectedPoint() : data.getClosestPoint()).getSection())
                        .replace("%closest%", (i == 0 ? data.getClosestPoint() : data.getSelectedPoint()).getSection())
                        .send(player);
            }
        }

        // If every required link already existed, nothing is saved or reloaded.
        if (!changes) {
            MessagesFile.getInstance().getAlreadyConnected().send(player);
            return;
        }

        pointsFile.save();
        GPSManager.getInstance().loadConfigurationPoints();
        if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
    }

    @Override
    public List<String> onTabComplete(Player player, String[] args) {
        // The direction flag is the only argument that gets completions.
        if (args.length == 1) {
            return Arrays.asList("true", "false");
        }
        return Collections.emptyList();
    }
}
