// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public interface Entity {

    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    int getEntityId();

    boolean isDead();

    void remove();

    boolean teleport(Location location);

    boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void setGravity(boolean gravity);

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    Set<String> getScoreboardTags();

    void setMetadata(String key, MetadataValue value);

    boolean hasMetadata(String key);
}
