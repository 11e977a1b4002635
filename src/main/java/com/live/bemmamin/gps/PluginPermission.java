package com.live.bemmamin.gps;

import org.bukkit.permissions.Permissible;

public enum PluginPermission {

	COMMANDS("gps.commands"),
	HELP("gps.commands.help"),
	START("gps.commands.start"),
	MOVE("gps.commands.move"),
	SHOW("gps.commands.show"),
	LIST("gps.commands.list"),
	TOGGLE("gps.commands.toggle"),
	OTHERS("gps.commands.others"),
	GPS_CONFIGURATOR("gps.commands.configurator"),
	GPS_ADMIN("gps.commands.admin"),
	HUNGER_IGNORE("gps.hunger.ignore"),
	GPS_START_ON_RESPAWN("gps.startonrespawn"),
	UPDATE("gps.update"),

	/**
	 * The lone semicolon ends the constant list, so the trailing comma is legal.
	 */
	;

	/**
	 * Checks any raw permission string; a null permissible (console) and operators always pass.
	 */
	public static boolean hasArbitraryPermission(Permissible permissible, String permission) {
		if (permissible == null) return true;
		if (permissible.isOp()) return true;

		return permissible.hasPermission(permission);
	}

	/**
	 * Returns true if permissible has permission, or is null (e.g. running from the console).
	 * @param permissible Permission holder
	 * @return True if permissible has permission or is null.
	 */
	public boolean hasPermission(Permissible permissible) { return hasPermission(permissible, null); }

	/**
	 * Returns true if permissible has permission, or is null (e.g. running from the console).
	 * If a non-empty suffix is given, the permission is checked with that suffix appended.
	 * @param permissible Permission holder
	 * @param worldName Suffix appended to the permission.
	 * @return True if permissible has permission or is null.
	 */
	public boolean hasPermission(Permissible permissible, String worldName) {
		if (permissible == null) return true;
		// Operators pass even without the node.
		if (permissible.isOp()) return true;

		//Suffix permission if a suffix is given.
		return permissible.hasPermission(worldName != null && !worldName.isEmpty() ? (permission + "." + worldName) : permission);
	}

	private final String permission;

	PluginPermission(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}
}
