/*
 * Records when each player was last marked active, and a repeating task started by the constructor
 * ends navigation for players idle longer than the configured limit. The task runs every 20 ticks.
 * updatePlayer stamps the current time and removePlayer forgets a player. Each run reads both
 * inactivity settings from Vars, so a config reload takes effect without restarting the task.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class InactivityTimer {

	private final Main main;
	private final Map<UUID, Long> timedPlayers = new HashMap<>();

	InactivityTimer(Main main) {
		this.main = main;
		startTimerTask();
	}

	public void updatePlayer(UUID playerUUID) {
		timedPlayers.put(playerUUID, System.currentTimeMillis());
	}

	public void removePlayer(UUID playerUUID) {
		timedPlayers.remove(playerUUID);
	}

	private void startTimerTask() {
		Bukkit.getScheduler().runTaskTimer(main, () -> {
			// Expired UUIDs are collected first and removed in a second pass, because removing
			// from timedPlayers while streaming it would throw ConcurrentModificationException.
			List<UUID> remove = timedPlayers.entrySet().stream()
					.filter(entry -> {
						if (!Vars.getInstance().isInactivityTimerEnabled()) return false;
						if (timedPlayers.isEmpty()) return false;

						//Return if not enough time has passed.
						if ((System.currentTimeMillis() - entry.getValue()) / 1000 < Vars.getInstance().getMaxInactivity()) return false;

						Player player = Bukkit.getPlayer(entry.getKey());
						//Notify player.
						if (player != null && PlayerData.contains(player) && PlayerData.getPlayerData(player).isGpsActive())
							MessagesFile.getInstance().getMaxInactivity().send(player);

						//Store UUID for removal.
						return true;
					})
					.map(Map.Entry::getKey)
					.collect(Collectors.toList());

			remove.forEach(uuid -> {
				// Offline players are only dropped from the map; exitNavigation is not called for
				// them.
				if (Bukkit.getPlayer(uuid) != null) {
					//Remove player from pathfinding.
					PlayerData.getPlayerData(Bukkit.getPlayer(uuid)).exitNavigation();
				}

				timedPlayers.remove(uuid);
			});

		}, 0L, 20L);
	}

}
