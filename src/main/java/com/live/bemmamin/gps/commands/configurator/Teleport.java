/*
 * Teleports the player to a named point and offers tab completion of point names. Names are
 * compared without regard to case, and points without a name are never matched or suggested.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Teleport extends AbstractSubCommand {

	Teleport() {
		super("teleport", PluginPermission.GPS_CONFIGURATOR, true);
		super.addAliases("tele", "tp");
		super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
	}

	@Override
	public void onCommand(Player player, String[] args) {
		// Only a two-element args array is accepted, and its second element is the name, so a name
		// typed as several words never reaches the lookup.
		if (args.length != 2) {
			MessagesFile.getInstance().getInvalidArgsConf().send(player);
			return;
		}
		Point point = GPSManager.getInstance().getGlobalPoints().stream()
				.filter(p -> p.hasName() && p.getName().equalsIgnoreCase(args[1]))
				.findFirst().orElse(null);
		if (point != null) {
			player.teleport(point.getLocation());
			MessagesFile.getInstance().getTeleportedToPoint().send(player);
		} else {
			MessagesFile.getInstance().getUnknownPoint().send(player);
		}
	}
	
	@Override
	public List<String> onTabComplete(Player player, String[] args) {
		return GPSManager.getInstance().getGlobalPoints().stream()
				.filter(p -> p.hasName() && p.getName().toLowerCase().startsWith(args[0].toLowerCase()))
				.map(p -> p.getName()).collect(Collectors.toList());
	}

}
