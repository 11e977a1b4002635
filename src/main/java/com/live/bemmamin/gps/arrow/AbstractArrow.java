/*
 * Holds the per-player arrow state that the arrow subclasses share: the owning player data, the
 * ordered component locations, and the remaining and total distances to the target. Construction
 * registers the arrow with its player data. getArrowName turns the remaining distance into the
 * configured display name. Subclasses implement updateArrow, move and spawnNameTag to place their
 * stands.
 */
package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.LinkedHashMap;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public abstract class AbstractArrow {

	private PlayerData playerData;
	/**
	 * Insertion order matters, because subclasses read the last key as the name tag position.
	 */
	private LinkedHashMap<Location, Enums.ComponentType> components = new LinkedHashMap<>();
	private double remainingDistanceToTarget = 0;
	/**
	 * ArrowCreator raises this to the remaining distance whenever that is larger, so it holds the
	 * largest distance seen.
	 */
	private double totalDistanceToTarget = 0;

	AbstractArrow(PlayerData playerData) {
		this.playerData = playerData;
		this.playerData.setAbstractArrow(this);
	}

	public String getArrowName() {
		String distance = StringUtil.formatDouble(getRemainingDistanceToTarget());
		// Assumes two decimal places, so "12.34" gives "12" here and "12.3" below; a formatted
		// string under three characters would throw.
		String distanceRounded = distance.substring(0, distance.length() - 3);
		String distanceTenth = distance.substring(0, distance.length() - 1);

		String arrowName = StringUtil.translate(Vars.getInstance().getArrowName().replace("%distance%", distance).replace("%distanceRounded%", distanceRounded).replace("%distanceTenth%", distanceTenth));
		// PlaceholderAPI runs after the built-in distance tokens are replaced, so any remaining
		// placeholders resolve for the owning player.
		if (Main.isPlaceHolderAPIEnabled()) arrowName = PlaceholderAPI.setPlaceholders(this.playerData.getPlayer(), arrowName);

		return arrowName;
	}

	public abstract void updateArrow(LinkedHashMap<Location, Enums.ComponentType> arrowLocations);

	/**
	 * hides armorstands from particular players if using hideEntity plugins
	 */
	protected void SetEntityVisibilityForPlayer() {
		//EntityHider class is null if plugin not used
		if (Main.getEntityHider() == null) return;

		//hide or show entity from all online players
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			for (ArmorStand as : getPlayerData().getStands()) {
				// Compares by reference, so only the owner's own Player object is shown the
				// stands; every other online player has them hidden.
				if (getPlayerData().getPlayer() == player) {
					Main.getEntityHider().showEntity(player, as);
				} else {
					Main.getEntityHider().hideEntity(player, as);
				}
			}
		}
	}

	protected abstract ArmorStand spawnNameTag();

	protected abstract void move(LinkedHashMap<Location, Enums.ComponentType> arrowLocations);

	public PlayerData getPlayerData() {
		return playerData;
	}

	public LinkedHashMap<Location, Enums.ComponentType> getComponents() {
		return components;
	}

	public double getRemainingDistanceToTarget() {
		return remainingDistanceToTarget;
	}

	public double getTotalDistanceToTarget() {
		return totalDistanceToTarget;
	}

	public void setPlayerData(PlayerData playerData) {
		this.playerData = playerData;
	}

	/**
	 * Stores the arrow component locations
	 */
	public void setComponents(LinkedHashMap<Location, Enums.ComponentType> components) {
		this.components = components;
	}

	public void setRemainingDistanceToTarget(double remainingDistanceToTarget) {
		this.remainingDistanceToTarget = remainingDistanceToTarget;
	}

	public void setTotalDistanceToTarget(double totalDistanceToTarget) {
		this.totalDistanceToTarget = totalDistanceToTarget;
	}
}
