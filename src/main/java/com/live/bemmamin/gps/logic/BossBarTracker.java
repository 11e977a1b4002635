/*
 * Shows one player's boss bar with either distance text or a scrolling text compass. update is
 * meant to be called repeatedly. It creates the bar on first use, sets progress from the arrow's
 * remaining distance over its total distance, sets the title, and adds the player. remove detaches
 * the bar and drops it, so the next update creates a fresh one.
 */
package com.live.bemmamin.gps.logic;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.Collections;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.util.Vector;

public class BossBarTracker {

    private final PlayerData playerData;
    private int bossBarCompassSeparatorLength;
    private String compassText;
    private BossBar bossBar;

    public BossBarTracker(PlayerData playerData) {
        this.playerData = playerData;
        setCompassText();
    }

    private void setCompassText() {
        bossBarCompassSeparatorLength = Vars.getInstance().getBossBarCompassSeparatorLength();
        // 95 is the char code of '_', so each underscore in the template is widened to the
        // configured separator length; with length 3 the text is "N___E___S___W___", 16
        // characters.
        compassText = "N_E_S_W_".chars().mapToObj(i ->
                    i == 95 ? String.join("", Collections.nCopies(bossBarCompassSeparatorLength, "_"))
                    : String.valueOf((char) i)
                ).collect(Collectors.joining());
    }

    public void update() {
        // Rebuilds the compass template when the configured separator length has changed since the
        // last build.
        if(Vars.getInstance().getBossBarCompassSeparatorLength() != bossBarCompassSeparatorLength) setCompassText();
        if(!Vars.getInstance().isBossBarEnabled()) return;
        // The bar is created once and reused across updates.
        bossBar = bossBar == null ? Bukkit.createBossBar("", Vars.getInstance().getBossBarColor(), Vars.getInstance().getBossBarStyle()) : bossBar;

        /*
        ====================
        Set Progress
        ====================
        */
        bossBar.setProgress(playerData.getArrow().getRemainingDistanceToTarget() / playerData.getArrow().getTotalDistanceToTarget());

        /*
        ====================
        Set Title
        ====================
        */
        if(!Vars.getInstance().isBossBarCompassEnabled()) {
            // The Tenth and Rounded variants cut one and three trailing characters from the
            // formatted text, so with two decimals "12.34" gives "12.3" and "12".
            String remaining = StringUtil.formatDouble(playerData.getArrow().getRemainingDistanceToTarget());
            String total = StringUtil.formatDouble(playerData.getArrow().getTotalDistanceToTarget());
            String message = Vars.getInstance().getBossBarMessage()
                    .replace("%remaining%", remaining)
                    .replace("%remainingTenth%", remaining.substring(0, remaining.length() - 1))
                    .replace("%remainingRounded%", remaining.substring(0, remaining.length() - 3))
                    .replace("%total%", total)
                    .replace("%totalTenth%", total.substring(0, total.length() - 1))
                    .replace("%totalRounded%", total.substring(0, total.length() - 3));
            message = StringUtil.translate(message);
            // Placeholders are resolved only when PlaceholderAPI is enabled.
            if(Main.isPlaceHolderAPIEnabled()) message = PlaceholderAPI.setPlaceholders(playerData.getPlayer(), message);
            bossBar.setTitle(message);
        }else {
            bossBar.setTitle(getCompassString());
        }

        /*
        ====================
        Apply bossBar to player
        ====================
        */
        bossBar.addPlayer(playerData.getPlayer());
    }

    /**
     * Builds the compass title. A window of the template centred on the player's facing is drawn,
     * an X marks the target's bearing, and the letters are replaced by configured symbols.
     */
    private String getCompassString(){
        double angleToTarget, angleBetween;
        Location targetLoc = playerData.getTargetLocation();
        Location playerLoc = playerData.getPlayer().getLocation();

        //The horizontal angle between the player-target vector and the player's view direction, in degrees.
        angleToTarget = targetLoc.clone().subtract(playerLoc).toVector().setY(0)
                .angle(playerLoc.getDirection().clone().setY(0)) / Math.PI * 180;
        //Negate the angle depending on which side of the player's view the target lies
        if (targetLoc.clone().subtract(playerLoc).toVector().setY(0)
                .crossProduct(playerLoc.getDirection().clone().setY(0)).getY() > 0) angleToTarget = -angleToTarget;

        // Shifts yaw by 180 and wraps it into 0 to 360; Java's % keeps the sign, so yaw 90 gives
        // -90, and the next line turns that into 270.
        float changedAngle = (playerData.getPlayer().getLocation().getYaw() - 180) % 360;

        if (changedAngle < 0) changedAngle += 360;

        // Each character of the template covers 360 divided by the template length degrees; with
        // 16 characters that is 22.5, so an angle of 270 starts at index 12.
        int startDrawingIndex = (int) (changedAngle / (360f / compassText.length()));

        StringBuilder display = new StringBuilder();

        // The visible lengths of the prefix and suffix, with colour codes stripped, are subtracted
        // from the total length, which leaves the width of the scrolling part.
        int barLength = ChatColor.stripColor(StringUtil.translate(Vars.getInstance().getBossBarCompassPrefix())).length() +
                ChatColor.stripColor(StringUtil.translate(Vars.getInstance().getBossBarCompassSuffix())).length();
        int actualBarLength = Vars.getInstance().getBossBarCompassTotalLength() - barLength; //the length of the bit that changes color and such

        //Add the visible compass
        for (int i = startDrawingIndex - (int) Math.floor(actualBarLength / 2d); i < startDrawingIndex + (int) (Math.ceil(actualBarLength / 2d)); ++i) {
            // floorMod wraps negative indices to the end of the template, so with 16 characters -1
            // reads index 15.
            if (i < 0) display.append(compassText.charAt(Math.floorMod(i, compassText.length())));
            else display.append(compassText.charAt(i % compassText.length()));
        }

        // Add the direction arrow
        final double viewAngle = 300;
        // The target is marked only when it lies within 150 degrees either side of the view
        // direction.
        if (Math.abs(angleToTarget) < viewAngle / 2) {
            int angleForwards = (int) Math.floor(Math.floor(angleToTarget + (viewAngle / 2)) / (viewAngle / actualBarLength));
            // With a bar length of 20, angle 0 gives floor(150/15) = 10, so index |10 - 20| = 10,
            // the centre; angle -150 gives 0, then 20, clamped to 19.
            display.setCharAt(Math.min(Math.abs(angleForwards - actualBarLength), actualBarLength - 1), 'X');
        }

        // The X becomes the plain target symbol when the block height difference is within the
        // configured offset, and otherwise the above or below symbol.
        String formattedCompass = display.toString().replace("_", Vars.getInstance().getBossBarCompassSeparator())
                .replace("N", Vars.getInstance().getBossBarCompassNorth()).replace("S", Vars.getInstance().getBossBarCompassSouth())
                .replace("W", Vars.getInstance().getBossBarCompassWest()).replace("E", Vars.getInstance().getBossBarCompassEast())
                .replace("X", Math.abs(targetLoc.getBlockY() - playerLoc.getBlockY()) <= Vars.getInstance().getBossBarCompassTargetOffset() ? Vars.getInstance().getBossBarCompassTarget() : targetLoc.getBlockY() - playerLoc.getBlockY() > 0 ? Vars.getInstance().getBossBarCompassTargetAbove() : Vars.getInstance().getBossBarCompassTargetBelow());

        return StringUtil.translate(Vars.getInstance().getBossBarCompassPrefix() + formattedCompass + Vars.getInstance().getBossBarCompassSuffix());
    }

    /**
     * The bar is removed from the player only if that player is still online, but the reference is
     * always cleared.
     */
    public void remove() {
        if(bossBar == null) return;
        if(playerData.getPlayer() != null && playerData.getPlayer().isOnline()) bossBar.removePlayer(playerData.getPlayer());
        bossBar = null;
    }

}
