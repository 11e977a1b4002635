/*
 * Carries a player's pending navigation start to Bukkit listeners, which may cancel it before it
 * takes effect. In GPSAPI, each startGPS and startCompass variant builds one with source
 * OTHER_PLUGIN, fires it through the plugin manager, and calls startNavigation only if no listener
 * cancelled it. The compass variants pass isCompass true.
 */
package com.live.bemmamin.gps.api.events;

import com.live.bemmamin.gps.logic.Point;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GPSStartEvent extends Event implements Cancellable {

    /**
     * Shared by every instance. Bukkit finds listeners through the static getHandlerList, so both
     * accessors must return this same list.
     */
    private final static HandlerList handlers = new HandlerList();

    private boolean cancelled;
    private final Player player;
    /**
     * Can be null, because GPSAPI still fires the event when no point matched the requested end
     * name.
     */
    private final Point destinationPoint;
    private final StartSource startSource;
    private final boolean isCompass;


    public GPSStartEvent(Player player, Point destinationPoint, StartSource startSource, boolean isCompass) {
        this.player = player;
        this.destinationPoint = destinationPoint;
        this.startSource = startSource;
        this.isCompass = isCompass;
    }

    public GPSStartEvent(Player player, Point destinationPoint, StartSource startSource) {
        this(player, destinationPoint, startSource, false);
    }

    /**
     * Defaults to a non-compass start made by the player themselves.
     */
    public GPSStartEvent(Player player, Point destinationPoint) {
        this(player, destinationPoint, StartSource.PLAYER_SELF);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    public Player getPlayer() {
        return player;
    }

    public Point getDestinationPoint() {
        return destinationPoint;
    }

    public StartSource getStartSource() {
        return startSource;
    }

    public boolean isCompass() {
        return isCompass;
    }

    public enum StartSource {
        PLAYER_SELF,
        PLAYER_OTHER,
        CONSOLE,
        OTHER_PLUGIN,
        PLAYER_RESPAWN,
    }
}
