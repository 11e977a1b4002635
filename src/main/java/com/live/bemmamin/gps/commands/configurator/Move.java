/*
 * Moves the player's selected point to the block the player stands on by giving its entry a new
 * key in the points file. It first checks editor state, the selection, and that no point already
 * sits at the target. It then rewrites every connection list that names the old key, copies the
 * point's section under the new key, drops the old key and saves. Finally it reloads the file and
 * rebuilds the in-memory points from it.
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

import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Move extends AbstractSubCommand {

	Move() {
		super("move", PluginPermission.GPS_CONFIGURATOR, true);
		super.addAliases("m");
		super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
	}

	@Override
	public void onCommand(Player player, String[] args) {
		ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
		PointsFile pFile = PointsFile.getInstance();
		if (!data.isEditorActivated()) {
			MessagesFile.getInstance().getEditorInactive().send(player);
			return;
		}
		if (data.getSelectedPoint() == null) {
			MessagesFile.getInstance().getNoPointSelected().send(player);
			return;
		}
		for (Point p : GPSManager.getInstance().getGlobalPoints()) {
			// The target is the block-centred spot, with x and z plus 0.5 and y plus 0.1; a player
			// at 10.7, 64.0, -3.2 maps to 10.5, 64.1, -3.5, because block coordinates round down.
			if (p.getLocation().equals(new Location(player.getWorld(), 
					player.getLocation().getBlockX() + 0.5,
					player.getLocation().getBlockY() + 0.1, 
					player.getLocation().getBlockZ() + 0.5))) {
				MessagesFile.getInstance().getLocationsHasPoint().send(player);
				return;
			}
		}
		// Connections to the point are renamed to its new key.
		for (Point point : GPSManager.getInstance().getGlobalPoints()) {
			List<String> connections = pFile.getConfig().getStringList("Points." + point.getSection() + ".connections");
			// replaceAll returns true only when some entry matched, so lists that never named the
			// moved point are not written back.
			if (Collections.replaceAll(connections, data.getSelectedPoint().getSection(), StringUtil.locationToString(player.getLocation())))
				pFile.getConfig().set("Points." + point.getSection() + ".connections", connections);
		}
		ConfigurationSection prevPoint = pFile.getConfig().getConfigurationSection("Points." + data.getSelectedPoint().getSection());
		pFile.getConfig().set("Points." + StringUtil.locationToString(player.getLocation()), prevPoint);
		// The old section is read and stored under the new key before its old key is cleared.
		pFile.getConfig().set("Points." + data.getSelectedPoint().getSection(), null);
		pFile.save();
		// The selection is cleared because its section key no longer exists in the file.
		data.setSelectedPoint(null);
		PointsFile.reload();
		GPSManager.getInstance().loadConfigurationPoints();
		if (Main.getDynmap() != null) {
			Main.getDynmap().updateDynmapGPS();
		}
		MessagesFile.getInstance().getMovedPoint().send(player);
	}

}
