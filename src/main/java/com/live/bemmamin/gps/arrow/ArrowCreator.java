package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Builds the location maps that the arrow classes place their stands or particles on.
 */
public final class ArrowCreator {

	/**
	 * Computes the locations for an arrow
	 *
	 * @param player   Player to compute arrow for
	 * @param location Target location the arrow points to
	 * @return LinkedHashMap of arrow locations and what those locations represent
	 */
	public static LinkedHashMap<Location, Enums.ComponentType> computeLocations(Player player, Location location) {

		// Side effect: getLocation also updates the remaining and total distance on the player's
		// arrow.
		Location origin = getLocation(player, location);
		Location tempLoc;
		Vector step = origin.getDirection().multiply(Vars.getInstance().getArrowDensity());
		// Steps back half the arrow length so the shaft is centred on the origin. With length 2
		// and density 0.5, the start is 1 back, and the points fall at -0.5, 0, 0.5 and 1.0.
		origin.subtract(origin.getDirection().multiply(Vars.getInstance().getArrowLength() / 2.0));

		LinkedHashMap<Location, Enums.ComponentType> arrowLoc = new LinkedHashMap<>();

		for (double i = 0; i < Vars.getInstance().getArrowLength(); i += Vars.getInstance().getArrowDensity()) {
			// add() changes origin in place, so each entry is cloned to keep its own position.
			tempLoc = origin.add(step).clone();
			arrowLoc.put(tempLoc, Enums.ComponentType.SHAFT_PART);
		}
		// The last shaft point anchors the head and is then removed, so the tip is not stored
		// twice. The arrow length must exceed 0, or the key list is empty and get(-1) throws.
		LinkedHashMap<Location, Enums.ComponentType> arrowHeadLoc = arrowHead(new ArrayList<>(arrowLoc.keySet()).get(arrowLoc.keySet().size() - 1));
		arrowLoc.remove(new ArrayList<>(arrowLoc.keySet()).get(arrowLoc.size() - 1));
		arrowLoc.putAll(arrowHeadLoc);
		return arrowLoc;
	}

	/**
	 * Computes the locations of the arrowhead
	 *
	 * @param tempLoc Temporary location
	 * @return Locations of the arrowhead in a LinkedHashMap
	 */
	private static LinkedHashMap<Location, Enums.ComponentType> arrowHead(Location tempLoc) {

		LinkedHashMap<Location, Enums.ComponentType> arrowHeadLoc = new LinkedHashMap<>();

		for (Integer dir : Arrays.asList(45, -45)) {

			Location loc = tempLoc.clone();
			double locPitch = loc.getPitch() - loc.getPitch() * 0.5;
			double locYaw = dir > 0 ? loc.getPitch() * 0.45 : -(loc.getPitch() * 0.45);

			// Halves the pitch and turns the yaw 45 degrees each way, plus a pitch-based twist.
			// With pitch 20 the barbs sit at yaw +54 and -54 around the base yaw.
			double finalLocYaw = loc.getYaw() + dir + (loc.getPitch() - loc.getPitch() * 0.5 < 0 ? -locYaw : locYaw);

			loc.setPitch((float) locPitch);
			loc.setYaw((float) finalLocYaw);
			Vector step = loc.getDirection().multiply(Vars.getInstance().getArrowDensity());
			// Starts head length plus offset behind the anchor, so the barbs run back from the
			// tip.
			loc.subtract(loc.getDirection().multiply(Vars.getInstance().getHeadLength() + Vars.getInstance().getHeadOffset()));

			for (double i = 0; i < Vars.getInstance().getHeadLength(); i += Vars.getInstance().getArrowDensity()) {
				tempLoc = loc.add(step).clone();
				arrowHeadLoc.put(tempLoc, dir > 0 ? Enums.ComponentType.HEAD_PART_RIGHT : Enums.ComponentType.HEAD_PART_LEFT);
			}
		}
		return arrowHeadLoc;
	}

	/**
	 * Computes the location for a Resource Pack Arrow
	 *
	 * @param player   Player to compute the arrow location for
	 * @param location Target location the arrow points to
	 * @return Resource Pack arrow location
	 */
	public static LinkedHashMap<Location, Enums.ComponentType> resourcePackArrowLocation(Player player, Location location) {
		Location origin = getLocation(player, location);

		LinkedHashMap<Location, Enums.ComponentType> arrowLoc = new LinkedHashMap<>();
		arrowLoc.put(origin, Enums.ComponentType.RESOURCE_PACK_PART);
		return arrowLoc;
	}

	/**
	 * Gets the correct location for the arrow
	 *
	 * @param player   Player to compute arrow for
	 * @param location Target location the arrow points to
	 * @return Correct location for arrow
	 */
	private static Location getLocation(Player player, Location location) {

		PlayerData pData = PlayerData.getPlayerData(player);

		if (pData.getPath() != null) {
			double remainingDistance = pData.getPath().calculateDistance(null);
			pData.getArrow().setRemainingDistanceToTarget(remainingDistance);
			// Total distance only grows, so it holds the largest remaining distance seen on this
			// path.
			if (pData.getArrow().getRemainingDistanceToTarget() >= pData.getArrow().getTotalDistanceToTarget()) {
				pData.getArrow().setTotalDistanceToTarget(pData.getArrow().getRemainingDistanceToTarget());
			}
		}

		Vector dirTo = location.toVector();
		// X and Z are snapped to the block centre, while Y follows the player's exact height plus
		// the configured offset.
		Location origin = new Location(player.getWorld(), player.getLocation().getBlockX() + 0.5, player.getLocation().getY() + PlayerData.getPlayerData(player).getArrowVerticalOffsetFromPlayer(), player.getLocation().getBlockZ() + 0.5);
		origin.setDirection(Vars.getInstance().isFixedArrowHeight() ? player.getLocation().getDirection().setY(0) : player.getLocation().getDirection());
		// add() changes origin, so copy is the same object. A horizontal distance of 3 and a speed
		// of 0.25 place it 4 blocks ahead.
		Location copy = origin.add(origin.getDirection().multiply(pData.getArrowHorizontalDistanceFromPlayer() + (pData.getMovementSpeed() * 4.0)));
		// The final direction points from the player's feet toward the target, not from the arrow
		// itself.
		copy.setDirection(dirTo.subtract(player.getLocation().toVector()));
		return copy;
	}
}
