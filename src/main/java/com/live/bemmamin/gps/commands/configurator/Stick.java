/*
 * Gives the player a configurator stick, built by a new ConfiguratorStickManager on each call, and
 * confirms with the added-stick message; the command reads no arguments and checks no editor
 * state.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.configurator.ConfiguratorStickManager;
import com.live.bemmamin.gps.files.MessagesFile;

import org.bukkit.entity.Player;

public class Stick extends AbstractSubCommand {

	Stick() {
		super("stick", PluginPermission.GPS_CONFIGURATOR, true);
		super.addAliases("st", "getStick", "cfgStick");
		super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
	}

	@Override
	public void onCommand(Player player, String[] args) {
		player.getInventory().addItem(new ConfiguratorStickManager().getStick());
		MessagesFile.getInstance().getAddedStick().send(player);
	}

}
