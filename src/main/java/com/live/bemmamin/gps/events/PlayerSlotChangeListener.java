package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;

/**
 * Listens to the player changing the active slot in their hotbar
 */
public class PlayerSlotChangeListener implements Listener {
    /**
     * Players whose next call is skipped. A player starts outside it, so the first call is handled
     * and the second skipped.
     */
    private final Set<UUID> skipEvent = new HashSet<>();

    @EventHandler
    public void playerSlotChange(final PlayerItemHeldEvent event) {
        if(event == null) return;
        if(event.getPlayer() == null) return;
        Player player = event.getPlayer();

        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData.isGpsActive() && playerData.isArrowChangePositionMode()) {
            //Listener gets called twice every change, toggling makes sure it is only running once
            if (skipEvent.remove(player.getUniqueId())) return;

            // Cancelled so the held slot stays the same and the scroll only moves the arrow.
            event.setCancelled(true);
            skipEvent.add(player.getUniqueId());

            // Computes direction to change the arrow
            // The if-else covers edge cases where a player changes from slot 1 to slot 9 or vice versa
            int oldSlot = player.getInventory().getHeldItemSlot();
            int newSlot = event.getNewSlot();
            boolean inc;
            // Example: 0 to 8 wraps and counts as increase, 0 to 1 as decrease; from 8 only 7
            // counts as increase, so 8 to 0 is a decrease; otherwise 5 to 4 increases.
            if (oldSlot == 0 || oldSlot == 8) {
                if (oldSlot == 0) {
                    inc = (newSlot == 8);
                } else {
                    inc = (newSlot == 7);
                }
            } else {
                inc = (newSlot < oldSlot);
            }

            Enums.OffsetDirection direction;
            // Sneaking moves the arrow up or down, otherwise away from or towards the player.
            if (player.isSneaking()) {
                direction = inc ? Enums.OffsetDirection.UP : Enums.OffsetDirection.DOWN;
            } else {
                direction = inc ? Enums.OffsetDirection.AWAY : Enums.OffsetDirection.TOWARDS;
            }
            playerData.changeArrowPosition(direction);

            GPSUtil.update(player);

        } else if (ConfiguratorData.contains(player) && ConfiguratorData.getConfiguratorData(player).isEditorActivated() && player.isSneaking()) {
            // Outside arrow mode, a sneaking editor toggles auto-connect on each slot change.
            ConfiguratorData confData = ConfiguratorData.getConfiguratorData(player);
            confData.setAutoConnect(!confData.isAutoConnect());
            MessagesFile.getInstance().getToggleAutoConnect().replace("%state%", confData.isAutoConnect()).send(player);
        }
    }

}
