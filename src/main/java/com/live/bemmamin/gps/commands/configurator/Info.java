/*
 * Shows a player the details of a nearby point while the configurator editor is on. It picks one
 * point from the player's configurator data. It then builds a single multi-line string with the
 * name, location, connections, update distance, permission and custom message, using a greyed None
 * for each empty field, and sends it in one call.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Info extends AbstractSubCommand {

	Info() {
		super("info", PluginPermission.GPS_CONFIGURATOR, true);
		this.addAliases("i");
	}

	@Override
	public void onCommand(Player player, String[] args) {
		ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
		// Nothing is looked up while the editor is off; the player only gets the inactive message.
		if (!data.isEditorActivated()) {
			MessagesFile.getInstance().getEditorInactive().send(player);
			return;
		}
		// The closest point takes priority. The selected point is used only if no closest point is
		// known and it lies in the player's world within the selection max distance; otherwise the
		// player gets the no-points-nearby message.
		Point selected = null;
		if (data.getClosestPoint() != null) {
			selected = data.getClosestPoint();
		} else if (data.getSelectedPoint() == null) {
			MessagesFile.getInstance().getNoPointsNearby().send(player);
			return;
		} else if (data.getSelectedPoint().getLocation().getWorld().equals(player.getWorld())
				&& data.getSelectedPoint().getLocation().distance(player.getLocation()) < Vars.getInstance().getSelectionMaxDistance()) {
			selected = data.getSelectedPoint();
		}
		if (selected != null) {
			// Each connection becomes an indented bullet with its location text, and the bullets
			// are joined by newlines. For two connections A and B this gives the bullet for A, a
			// newline, then B; an empty list gives an empty string.
			String connections = selected.getConnections().stream()
					.map(conn -> "    &7&l● &a" + StringUtil.locationToString(conn.getLocation()))
					.collect(Collectors.joining("\n"));
			if (!connections.isEmpty()) {
				// The leading newline puts the first bullet on its own line under the Connections
				// label, and the isEmpty check below still sees an empty string when there are no
				// connections.
				connections = "\n" + connections;
			}
			String customMessage = selected.getCustomDestinationMessage();
			String permission = selected.getPermission();
			String info = "&9&m&l---&e Point Info &9&m&l------------"
					+ "\n&r &7- &eName: &a" + (selected.hasName() ? selected.getName() : "&7&oNone")
					+ "\n &7- &eLocation: &a" + StringUtil.locationToString(selected.getLocation())
					+ "\n &7- &eConnections: " + (connections.isEmpty() ? "&7&oNone" : connections)
					+ "\n &7- &eUpdate Distance: &a" + selected.getUpdateDistance()
					+ "\n &7- &ePermission: &a" + (permission != null && !permission.isEmpty() ? permission : "&7&oNone")
					+ "\n &7- &eCustom Message: &r" + (customMessage != null && !customMessage.isEmpty() ? customMessage : "&7&oNone");
			StringUtil.msgSend(player, info);
		} else {
			MessagesFile.getInstance().getNoPointsNearby().send(player);
		}
	}
}
