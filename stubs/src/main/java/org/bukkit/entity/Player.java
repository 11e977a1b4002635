// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer, ProjectileSource {

    PlayerInventory getInventory();

    ItemStack getItemInHand();

    int getFoodLevel();

    boolean isSneaking();

    boolean performCommand(String command);

    void setCompassTarget(Location location);

    List<Block> getLineOfSight(Set<Material> transparent, int maxDistance);

    List<Block> getLastTwoTargetBlocks(Set<Material> transparent, int maxDistance);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    <T> void playEffect(Location location, Effect effect, T data);

    <T> void spawnParticle(Particle particle, Location location, int count, T data);

    /**
     * Hides the entity from this player until a plugin shows it again.
     */
    void hideEntity(Plugin plugin, Entity entity);

    void showEntity(Plugin plugin, Entity entity);

    Spigot spigot();

    /**
     * An interface in this stub; in Spigot's API this is a nested class whose methods throw
     * UnsupportedOperationException unless the server overrides them.
     */
    interface Spigot {

        void sendMessage(BaseComponent component);

        void sendMessage(ChatMessageType position, BaseComponent... components);

        void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius);
    }
}
