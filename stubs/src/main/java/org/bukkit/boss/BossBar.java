// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public interface BossBar {

    void setTitle(String title);

    /**
     * Takes 0 to 1.
     */
    void setProgress(double progress);

    void addPlayer(Player player);

    void removePlayer(Player player);
}
