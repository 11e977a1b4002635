package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.ParticleUtil;
import com.live.bemmamin.gps.utils.TagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

/**
 * Draws the arrow as particles on each move. Its only stand is the name tag, at index 0.
 */
public class ParticleArrow extends AbstractArrow {

	public ParticleArrow(PlayerData pData) {
		super(pData);
		this.getPlayerData().setAbstractArrow(this);
	}

	/**
	 * Creates an ArmorStand and assigns it to the arrow
	 *
	 * @return Name Tag (armorstand with no head) as an armorstand
	 */
	@Override
	protected ArmorStand spawnNameTag() {

		// Uses the last component location, which is the end of the head.
		Location location = new ArrayList<>(getComponents().keySet()).get(getComponents().keySet().size() - 1);
		ArmorStand arrowName = location.getWorld().spawn(location, ArmorStand.class);

		TagUtil.tagEntity(arrowName);
		arrowName.setGravity(false);
		arrowName.setVisible(false);

		//apply config.yml custom name and visibility if not using Action Bar
		if (!Vars.getInstance().getArrowName().isEmpty() && !Vars.getInstance().isUseActionbar()) {
			arrowName.setCustomName(this.getArrowName());
			arrowName.setCustomNameVisible(true);
		}

		Vars.getInstance().getStandMap().put(arrowName.getEntityId(), arrowName);

		//hide or show entity from all online players
		if (Main.getEntityHider() != null) {
			for (Player player : Bukkit.getServer().getOnlinePlayers()) {
				if (this.getPlayerData().getPlayer() == player) {
					Main.getEntityHider().showEntity(player, arrowName);
				} else {
					Main.getEntityHider().hideEntity(player, arrowName);
				}
			}
		}

		// Only the name tag is recorded, because the particles leave no entities.
		CrashSafetyFile.getInstance().saveUUIDs(Collections.singletonList(arrowName));
		return arrowName;
	}

	/**
	 * Updates the Particle Arrow data
	 *
	 * @param arrowLocations Newly computed arrow locations
	 */
	@Override
	public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> arrowLocations) {
		if(this.getComponents().isEmpty() && !Vars.getInstance().isDisableArrow()) {
			setComponents(arrowLocations);
			// The first update only spawns the name tag and returns, so no particles are drawn on
			// that call.
			this.getPlayerData().getStands().add(spawnNameTag());
			return;
		}
		setComponents(arrowLocations);
		move(arrowLocations);
	}

	/**
	 * Moves the Arrow Entity to new arrow locations and updates the Name Tag
	 * accordingly
	 *
	 * @param arrowLocations Newly computed arrow locations
	 */
	@Override
	protected void move(LinkedHashMap<Location, Enums.ComponentType> arrowLocations) {
		List<Location> arrowLocation = new ArrayList<>(arrowLocations.keySet());
		spawnParticleArrow(arrowLocations.keySet());

		// The name is computed once and used for both the tag and the action bar.
		String name = this.getArrowName();

		//what happens to the name tag
		if (!Vars.getInstance().isDisableArrow()) {
			// If the arrow broke, make a new one
			if (this.getPlayerData().getStands().get(0).isDead()) {
				Vars.getInstance().getStandMap().remove(this.getPlayerData().getStands().get(0).getEntityId());
				// A dead name tag is replaced at index 0 and gets its name when it spawns.
				this.getPlayerData().getStands().set(0, spawnNameTag());
			} else {
				this.getPlayerData().getStands().get(0).teleport(arrowLocation.get(arrowLocations.size() - 1));
				//if not using Action Bar, update custom name accordingly
				if (!Vars.getInstance().isUseActionbar()) {
					this.getPlayerData().getStands().get(0).setCustomName(name);
				} else {	//if using Action Bar, update Action Bar accordingly
					ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), name, true);
				}
			}
			SetEntityVisibilityForPlayer();
		} else {	//if Arrow is disabled, update Action Bar only
			ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), name, true);
		}
	}

	/**
	 * Spawns Particle Arrow at arrowLocation
	 *
	 * @param arrowLocation Arrow locations
	 */
	private void spawnParticleArrow(Set<Location> arrowLocation) {
		for (Location location : arrowLocation) {
			// Each location is drawn as a particle cube for this arrow's player.
			new ParticleUtil(this.getPlayerData().getPlayer()).spawnParticleCube(location);
		}
	}
}
