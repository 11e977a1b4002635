// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /**
     * Null while the player is offline.
     */
    Player getPlayer();
}
