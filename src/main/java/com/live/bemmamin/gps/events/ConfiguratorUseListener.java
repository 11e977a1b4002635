/*
 * Turns clicks with the marked configurator stick into point-editing actions. The item must be a
 * stick whose display name contains the hidden identifier. The event is then cancelled, and
 * permission and editor state are checked. Only after that does a new ConfiguratorStickManager get
 * the action, chosen by which side was clicked and whether the player sneaks.
 */
package com.live.bemmamin.gps.events;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.configurator.ConfiguratorStickManager;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class ConfiguratorUseListener implements Listener {

    @EventHandler
    public void onConfiguratorUse(final PlayerInteractEvent event) {
        if (event == null) return;
        if (event.getItem() == null) return;
        if (event.getItem().getType() != Material.STICK) return;
        if (!event.getItem().hasItemMeta()) return;
        if (!event.getItem().getItemMeta().hasDisplayName()) return;

        if (!event.getItem().getItemMeta().getDisplayName().contains(ConfiguratorStickManager.getHiddenIdentifier())) return;
        // Cancelling comes before the permission check, so the stick's normal interaction is
        // suppressed even for players who are then refused.
        event.setCancelled(true);

        Player player = event.getPlayer();
        if (!PluginPermission.GPS_CONFIGURATOR.hasPermission(player) && !player.isOp()) {
            // The invalid-permission message has %prefix% swapped for %confPrefix%, so it shows
            // under the configurator prefix.
            MessagesFile.getInstance().getInvalidPermission().replace("%prefix%", "%confPrefix%").send(player);
            return;
        }
        if (!ConfiguratorData.getConfiguratorData(player).isEditorActivated()) {
            MessagesFile.getInstance().getEditorInactive().send(player);
            return;
        }

        ConfiguratorStickManager csm = new ConfiguratorStickManager();
        // Actions other than the four click cases, such as PHYSICAL, match no case and do nothing.
        switch (event.getAction()) {
            case RIGHT_CLICK_AIR:
            case RIGHT_CLICK_BLOCK:
                if (player.isSneaking()) csm.disconnectPoint(player);
                else csm.connectPoint(player);
                break;
            case LEFT_CLICK_AIR:
            case LEFT_CLICK_BLOCK:
                if (player.isSneaking()) csm.deleteTargetPoint(player);
                else csm.selectOrCreatePoint(player);
                break;
        }
    }

}
