// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Shares the handlers of EntityDeathEvent, so entity death listeners see player deaths too.
 */
public class PlayerDeathEvent extends EntityDeathEvent {

    public PlayerDeathEvent(Player player) {
        super(player);
    }

    @Override
    public Player getEntity() {
        return (Player) super.getEntity();
    }
}
