/*
 * Lets Bukkit listeners veto a player's navigation stop, or supply their own stop message, before
 * navigation ends. GPSAPI.stopGPS fires one with source OTHER_PLUGIN and exits navigation only if
 * no listener cancelled it.
 */
package com.live.bemmamin.gps.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GPSStopEvent extends Event implements Cancellable {
    /**
     * One list for all instances, returned by both getHandlers and the static getHandlerList that
     * Bukkit uses to find listeners.
     */
    private final static HandlerList handlers = new HandlerList();

    private boolean cancelled;
    private final Player player;
    private final StopSource stopSource;
    private final boolean isCompass;
    /**
     * The only mutable field besides the cancel flag. It stays null until a listener sets it.
     */
    private String customStopMessage;


    public GPSStopEvent(Player player, StopSource stopSource, boolean isCompass) {
        this.player = player;
        this.stopSource = stopSource;
        this.isCompass = isCompass;
    }

    /**
     * Marks the stop as non-compass. GPSAPI.stopGPS uses this form, so its events report isCompass
     * false.
     */
    public GPSStopEvent(Player player, StopSource stopSource) {
        this(player, stopSource, false);
    }

    /**
     * With no source given, the stop is attributed to PLUGIN rather than OTHER_PLUGIN.
     */
    public GPSStopEvent(Player player) {
        this(player, StopSource.PLUGIN);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Player getPlayer() {
        return player;
    }

    public StopSource getStopSource() {
        return stopSource;
    }

    public boolean isCompass() {
        return isCompass;
    }

    /**
     * Gets the custom stop message.
     *
     * @return custom stop message or null if not set
     */
    public String getCustomStopMessage() {
        return customStopMessage;
    }

    /**
     * Sets the custom stop message.
     *
     * @param customStopMessage the custom stop message
     */
    public void setCustomStopMessage(String customStopMessage) {
        this.customStopMessage = customStopMessage;
    }

    public enum StopSource {
        PLAYER_SELF,
        PLAYER_OTHER,
        CONSOLE,
        PLUGIN,
        OTHER_PLUGIN,
        DESTINATION_REACHED
    }
}
