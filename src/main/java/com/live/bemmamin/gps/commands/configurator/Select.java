/*
 * Selects the point nearest to the player, in the player's world and within the selection
 * distance, stores it in the player's configurator data, and reports its section key.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class Select extends AbstractSubCommand {

	Select() {
		super("select", PluginPermission.GPS_CONFIGURATOR, true);
		super.addAliases("sel", "s");
		super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
	}

	@Override
	public void onCommand(Player player, String[] args) {
		Map<Double, Point> points = new HashMap<>();
		for (Point p : GPSManager.getInstance().getGlobalPoints()) {
			if (p.getLocation().getWorld() != player.getLocation().getWorld()) continue;
			double dist = p.getLocation().distance(player.getLocation());
			// A point exactly at the maximum distance is kept, since only a strictly greater
			// distance is skipped.
			if (dist > Vars.getInstance().getSelectionMaxDistance()) continue;
			// Distances are map keys, so two points at exactly the same distance share one entry,
			// and the one put later replaces the earlier one.
			points.put(dist, p);
		}
		if (points.isEmpty()) {
			MessagesFile.getInstance().getNoPointsNearby().send(player);
		} else {
			List<Double> distanceList = new ArrayList<>(points.keySet());
			// Sorting the keys in ascending order puts the nearest point first; with points at 3.0
			// and 7.5 and a maximum of 10, the point at 3.0 is selected.
			Collections.sort(distanceList);
			ConfiguratorData.getConfiguratorData(player).setSelectedPoint(points.get(distanceList.get(0)));
			MessagesFile.getInstance().getSelectedPoint().replace("%selected%", points.get(distanceList.get(0)).getSection()).send(player);
		}
	}

}
