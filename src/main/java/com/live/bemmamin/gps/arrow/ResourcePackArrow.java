package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.TagUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.EulerAngle;

/**
 * Uses a single armor stand that wears a resource pack item. It acts as both arrow and name tag
 * and is always stands[0].
 */
public class ResourcePackArrow extends AbstractArrow {

	public ResourcePackArrow(PlayerData pData) {
		super(pData);
	}

	/**
	 * Updates the Resource Pack Arrow data
	 *
	 * @param arrowLocations Newly computed arrow locations
	 */
	@Override
	public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> arrowLocations) {
		if (this.getComponents().isEmpty() && !Vars.getInstance().isDisableArrow()) {
			setComponents(arrowLocations);
			// spawnNameTag adds the stand to the stand list itself, so its return value is not
			// added here.
			this.spawnNameTag();
			move(arrowLocations);
			return;
		}
		setComponents(arrowLocations);
		move(arrowLocations);
	}

	/**
	 * Creates the Resource Pack Item
	 *
	 * @return Resource Pack Item
	 */
	private ItemStack getArrowItem() {
		ItemStack item = new ItemStack(Vars.getInstance().getResourcePackArrowMaterial(), 1, Vars.getInstance().getResourcePackArrowDurability());
		ItemMeta itemMeta = item.getItemMeta();
		// Servers whose Minecraft version, "(MC: 1.12.2)" in the version string, is one of these
		// use the spigot() meta to set unbreakable.
		if (Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10", "(MC: 1.11", "(MC: 1.12").noneMatch(Bukkit.getVersion()::contains)) {
			itemMeta.setUnbreakable(true);
		} else { //older versions go through the spigot() meta
			itemMeta.spigot().setUnbreakable(true);
		}
		// Custom model data is set through reflection, so this class still loads on APIs without
		// the method. A value of 0 means none. On a reflection failure, the trace is printed and
		// the item is kept without model data.
		if (Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10", "(MC: 1.11", "(MC: 1.12", "(MC: 1.13").noneMatch(Bukkit.getVersion()::contains)
				&& Vars.getInstance().getResourcePackCustomModelData() != 0) {
			try {
				Method setCustomModelData = itemMeta.getClass().getMethod("setCustomModelData", Integer.class);
				setCustomModelData.setAccessible(true);
				setCustomModelData.invoke(itemMeta, Vars.getInstance().getResourcePackCustomModelData());
			} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		item.setItemMeta(itemMeta);
		return item;
	}

	/**
	 * Creates the Resource Pack Armorstand
	 *
	 * @return Resource Pack Armorstand
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected ArmorStand spawnNameTag() {

		// Only the first component is used. resourcePackArrowLocation puts exactly one entry here.
		Location location = new ArrayList<>(this.getComponents().keySet()).get(0);
		location.getChunk().isLoaded(); // fetching the chunk makes sure it is loaded before spawning
		ArmorStand resourceArmourStand = location.getWorld().spawn(location, ArmorStand.class);

		TagUtil.tagEntity(resourceArmourStand);
		resourceArmourStand.setGravity(false);
		resourceArmourStand.setVisible(false);

		//apply config.yml custom name and visibility if not using Action Bar
		if (!Vars.getInstance().getArrowName().isEmpty() && !Vars.getInstance().isUseActionbar()) {
			resourceArmourStand.setCustomName(this.getArrowName());
			resourceArmourStand.setCustomNameVisible(true);
		}

		resourceArmourStand.setHelmet(getArrowItem());

		Vars.getInstance().getStandMap().put(resourceArmourStand.getEntityId(), resourceArmourStand);

		// Adds itself to the stand list. Callers that replace a stand remove the old one first, so
		// the new one is stands[0].
		this.getPlayerData().getStands().add(resourceArmourStand);

		CrashSafetyFile.getInstance().saveUUIDs(Collections.singletonList(resourceArmourStand));

		return resourceArmourStand;
	}

	/**
	 * Moves the arrow to new arrow locations to Armorstand and updates it
	 * accordingly
	 *
	 * @param arrowLocations Newly computed arrow locations
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void move(LinkedHashMap<Location, Enums.ComponentType> arrowLocations) {

		// A resource pack arrow uses one location. Its pitch drives the head pose.
		Location arrowLocation = new ArrayList<>(arrowLocations.keySet()).get(0);

		if (!Vars.getInstance().isDisableArrow()) {
			ArmorStand armorStand = this.getPlayerData().getStands().get(0);
			if (armorStand.isDead()) {
				Vars.getInstance().getStandMap().remove(armorStand.getEntityId());
				this.getPlayerData().getStands().remove(0);
				armorStand = spawnNameTag();
			}
			boolean down = arrowLocation.getPitch() < 0;
			float pitch = Math.abs(arrowLocation.getPitch());

			// Only the x rotation is used. Pitch 30 downward gives -30 degrees.
			armorStand.setHeadPose(
					new EulerAngle(down ? -Math.toRadians(pitch) : Math.toRadians(pitch),
							0,
							0));
			armorStand.teleport(arrowLocation, PlayerTeleportEvent.TeleportCause.PLUGIN);
		}

		//what happens to the name tag
		if (!Vars.getInstance().isDisableArrow()) {
			// If the arrow broke, make a new one
			if (this.getPlayerData().getStands().get(0).isDead()) {
				Vars.getInstance().getStandMap().remove(this.getPlayerData().getStands().get(0).getEntityId());
				this.getPlayerData().getStands().remove(0);
				spawnNameTag();
			} else {
				this.getPlayerData().getStands().get(0).teleport(arrowLocation);
				String name = this.getArrowName();
				//if not using Action Bar, update custom name accordingly
				if (!Vars.getInstance().isUseActionbar()) {
					this.getPlayerData().getStands().get(0).setCustomName(name);
				} else {	//if using Action Bar, update Action Bar accordingly
					ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), name, true);
				}
			}
			//hide or show entity from all online players
			if (Main.getEntityHider() != null) {
				for (Player player : Bukkit.getServer().getOnlinePlayers()) {
					if (this.getPlayerData().getPlayer() == player) {
						Main.getEntityHider().showEntity(player, this.getPlayerData().getStands().get(0));
					} else {
						Main.getEntityHider().hideEntity(player, this.getPlayerData().getStands().get(0));
					}
				}
			}
		} else {	//if Arrow is disabled, update Action Bar only
			ActionbarUtil.sendMessage(this.getPlayerData().getPlayer(), this.getArrowName(), true);
		}
	}
}
