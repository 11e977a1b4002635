package com.live.bemmamin.gps;

/**
 * Handed by Main to its update check. No update source is named anywhere in the plugin, so this
 * holds only the plugin it belongs to.
 */
public class UpdateChecker {

	private final Main main;

	UpdateChecker(Main main) {
		this.main = main;
	}
}
