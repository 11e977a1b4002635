// Stand-in for the Bukkit server API: a few of the server's sound names, for the point sound attribute.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_PLING,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK
}
