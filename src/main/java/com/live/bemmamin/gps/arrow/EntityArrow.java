package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.TagUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Draws the arrow with one armor stand per component, then one name tag stand. The name tag is
 * always the last entry in the stand list.
 */
public class EntityArrow extends AbstractArrow {

	public EntityArrow(PlayerData pData) {
		super(pData);
		this.getPlayerData().setAbstractArrow(this);
	}

	/**
	 * Creates the Entity Arrow
	 */
	private void spawnArrow() {

		for (Location location : this.getComponents().keySet()) {
			// Stands are added in component order, so stand i matches location i in move().
			this.getPlayerData().getStands().add(spawnStand(location));
		}
		this.getPlayerData().getStands().add(spawnNameTag());
		// Stand UUIDs are recorded in the crash safety file.
		CrashSafetyFile.getInstance().saveUUIDs(this.getPlayerData().getStands());
		SetEntityVisibilityForPlayer();
	}

	/**
	 * Creates an Armorstand and assigns it to the arrow
	 *
	 * @param location Armorstand location
	 * @return Created Armorstand
	 */
	@SuppressWarnings("deprecation")
	private ArmorStand spawnStand(Location location) {
		location.getChunk().isLoaded(); // fetching the chunk makes sure it is loaded before spawning

		ArmorStand arrow = location.getWorld().spawn(location, ArmorStand.class);
		TagUtil.tagEntity(arrow);
		arrow.setSmall(true);
		arrow.setHelmet(new ItemStack(Vars.getInstance().getMaterial(), 1, (short) Vars.getInstance().getData()));
		arrow.setGravity(false);
		arrow.setVisible(false);
		// Marker stands take no space.
		arrow.setMarker(true);
		Vars.getInstance().getStandMap().put(arrow.getEntityId(), arrow);
		return arrow;
	}

	/**
	 * Creates the Name Tag and assigns it to the arrow
	 */
	@Override
	protected ArmorStand spawnNameTag() {

		// The name tag goes where the last stand was spawned, which is the last component. At
		// least one stand must already be in the list.
		Location location = this.getPlayerData().getStands().get(this.getPlayerData().getStands().size() - 1).getLocation();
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
		return arrowName;

	}

	/**
	 * Updates the Entity Arrow data
	 *
	 * @param arrowLocations Newly computed arrow locations
	 */
	@Override
	public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> arrowLocations) {
		// Stands are spawned only on the first update, while no components are stored yet.
		if (this.getComponents().isEmpty() && !Vars.getInstance().isDisableArrow()) {
			setComponents(arrowLocations);
			spawnArrow();
			move(arrowLocations);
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
		List<Enums.ComponentType> components = new ArrayList<>(arrowLocations.values());

		if (!Vars.getInstance().isDisableArrow()) {
			// Stops one short of the end, so the trailing name tag is skipped. The new locations
			// must number at least the stand count minus one.
			for (int i = 0; i < this.getPlayerData().getStands().size() - 1; i++) {
				ArmorStand armorStand = this.getPlayerData().getStands().get(i);
				if (armorStand.isDead()) {
					Vars.getInstance().getStandMap().remove(armorStand.getEntityId());
					// A dead stand is replaced at the same index to keep the alignment. The
					// replacement is not posed until the next move.
					this.getPlayerData().getStands().set(i, spawnStand(arrowLocation.get(i)));
				} else {
					// Head parts switch to the mirrored pose once pitch reaches 22.5 degrees
					// either way.
					boolean mirror = arrowLocation.get(i).getPitch() >= 22.5 || arrowLocation.get(i).getPitch() <= -22.5;
					boolean down = arrowLocation.get(i).getPitch() < 0;
					float pitch = Math.abs(arrowLocation.get(i).getPitch());
					switch (components.get(i)) {
						case SHAFT_PART:
							armorStand.setHeadPose(new EulerAngle(down ? -Math.toRadians(pitch) : Math.toRadians(pitch), 0, 0));
							break;
						case HEAD_PART_RIGHT:
							// With pitch 30 upward, x = 27 - 7.5 = 19.5 degrees, y = -30 and z =
							// 54. The left part flips the signs of y and z.
							armorStand.setHeadPose(new EulerAngle(!mirror ? (down ? -Math.toRadians(pitch * 0.9f) : Math.toRadians(pitch * 0.9f)) : (down ? -Math.toRadians(pitch * 0.9f) + Math.toRadians(pitch - 22.5f) : Math.toRadians(pitch * 0.9f) - Math.toRadians(pitch - 22.5f)), -Math.toRadians(pitch), down ? -Math.toRadians(pitch * 1.8f) : Math.toRadians(pitch * 1.8f)));
							break;
						case HEAD_PART_LEFT:
							armorStand.setHeadPose(new EulerAngle(!mirror ? (down ? -Math.toRadians(pitch * 0.9f) : Math.toRadians(pitch * 0.9f)) : (down ? -Math.toRadians(pitch * 0.9f) + Math.toRadians(pitch - 22.5f) : Math.toRadians(pitch * 0.9f) - Math.toRadians(pitch - 22.5f)), Math.toRadians(pitch), down ? Math.toRadians(pitch * 1.8f) : -Math.toRadians(pitch * 1.8f)));
							break;
						default:
					}
					// The pose is set before teleporting, so the stand arrives already turned.
					armorStand.teleport(arrowLocation.get(i), PlayerTeleportEvent.TeleportCause.PLUGIN);
				}
			}
		}

		//what happens to the name tag
		if (!Vars.getInstance().isDisableArrow()) {
			// If the arrow broke, make a new one
			if (this.getPlayerData().getStands().get(this.getPlayerData().getStands().size() - 1).isDead()) {
				Vars.getInstance().getStandMap().remove(this.getPlayerData().getStands().get(this.getPlayerData().getStands().size() - 1).getEntityId());
				this.getPlayerData().getStands().set(this.getPlayerData().getStands().size() - 1, spawnNameTag());
			} else {
				// The name tag follows the last location, which is the end of the head.
				this.getPlayerData().getStands().get(this.getPlayerData().getStands().size() - 1).teleport(arrowLocation.get(arrowLocations.size() - 1));
				//if not using Action Bar, update custom name accordingly
				if (!Vars.getInstance().isUseActionbar()) {
					this.getPlayerData().getStands().get(this.getPlayerData().getStands().size() - 1).setCustomName(this.getArrowName());
				} else {	//if using Action Bar, update Action Bar accordingly
					ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), this.getArrowName(), true);
				}
			}
			SetEntityVisibilityForPlayer();
		} else {	//if Arrow is disabled, update Action Bar only
			ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), this.getArrowName(), true);
		}
	}
}
