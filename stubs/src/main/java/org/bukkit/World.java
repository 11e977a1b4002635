// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {

    String getName();

    List<Entity> getEntities();

    List<Player> getPlayers();

    <T extends Entity> T spawn(Location location, Class<T> type);

    Location getSpawnLocation();

    Chunk getChunkAt(Location location);
}
