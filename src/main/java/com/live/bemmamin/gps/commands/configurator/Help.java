/*
 * Prints the configurator help page to a player as a framed list of chat lines, one line for each
 * /gpsc subcommand listed. Each command line has hover text describing it and a click action that
 * either runs the command at once or puts it in the chat box for the player to finish.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.utils.JsonUtil;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

/**
 * Registered as the help subcommand under the configurator permission and also reachable as h;
 * players without the permission get the shared no-commands message instead.
 */
public class Help extends AbstractSubCommand {

	Help() {
		super("help", PluginPermission.GPS_CONFIGURATOR, true);
		super.addAliases("h");
		super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
	}

	@Override
	public void onCommand(Player player, String[] args) {
		// Each msgSend call takes the visible text, the hover text, the command text and the click
		// action; the frame, intro and closing lines pass null for all three extras because they
		// are not meant to be clicked.
		JsonUtil.msgSend(player, "&9&m&l----------------------------------", null, null, null);
		JsonUtil.msgSend(player, " &7&oBelow is a list of all GPS Configurator commands:", null, null, null);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc [help]", "&eOpens this help page.\n"
				+ "\n&7Click to run.", "/gpsc", ClickEvent.Action.RUN_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc editor", "&eActivate GPS editor commands and configuration visualizer.\n"
				+ "\n&7Click to run.", "/gpsc editor", ClickEvent.Action.RUN_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc stick", "&eGet a GPS Configurator Stick.\n"
				+ "\n&7Click to run.", "/gpsc stick", ClickEvent.Action.RUN_COMMAND);
		// Suggested rather than run, with a trailing space in the command text, so the player can
		// type the optional name straight after it.
		JsonUtil.msgSend(player, " &7&l● &e/gpsc create [name]", "&eCreate a new Point.\n"
				+ "&eLeave the name blank to make it unlisted.\n"
				+ "\n&7Click to suggest.", "/gpsc create ", ClickEvent.Action.SUGGEST_COMMAND);
		// Delete is suggested, not run, so a click alone never removes the selected point; the
		// player still has to send the command.
		JsonUtil.msgSend(player, " &7&l● &e/gpsc delete", "&eDelete the selected Point.\n"
				+ "\n&7Click to suggest.", "/gpsc delete", ClickEvent.Action.SUGGEST_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc select", "&eSelect the Point closest to you.\n"
				+ "\n&7Click to run.", "/gpsc select", ClickEvent.Action.RUN_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc info", "&eShow info about the closest point.\n"
				+ "\n&7Click to run.", "/gpsc info", ClickEvent.Action.RUN_COMMAND);
		// Suggested so the player can add true or false before sending.
		JsonUtil.msgSend(player, " &7&l● &e/gpsc connect [2-way]", "&eConnect your selected Point to the closest Point near you.\n"
				+ "\n&e2-way:\n"
				+ "&a - true: Connect both ways (default)\n"
				+ "&a - false: Connect closest to selected.\n"
				+ "\n&7Click to suggest.", "/gpsc connect", ClickEvent.Action.SUGGEST_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc disconnect", "&eDisconnect your selected Point to the closest Point near you.\n"
				+ "\n&7Click to run.", "/gpsc disconnect", ClickEvent.Action.RUN_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc move", "&eMove your selected Point to your current Location.\n"
				+ "\n&7Click to run.", "/gpsc move", ClickEvent.Action.RUN_COMMAND);
		JsonUtil.msgSend(player, " &7&l● &e/gpsc attribute <type> [value...]", "&eSet an attribute unique to a point.\n"
				+ "&eRemove an attribute by leaving the value empty.\n"
				+ "\n&eAttributes:\n"
				+ "  &7&l● &aName\n"
				+ "  &7&l● &aMessage\n"
				+ "  &7&l● &aPermission\n"
				+ "  &7&l● &aUpdateDistance\n"
				+ "  &7&l● &aFlags <add/remove> <Flag>\n"
				+ "\n&7Click to suggest.", "/gpsc attribute ", ClickEvent.Action.SUGGEST_COMMAND);
		JsonUtil.msgSend(player, " &7&oHover over any command to see usage!", null, null, null);
		JsonUtil.msgSend(player, "&9&m&l----------------------------------", null, null, null);
	}

}
