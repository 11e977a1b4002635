// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {

    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    List<String> getLore();

    void setLore(List<String> lore);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... flags);

    void setUnbreakable(boolean unbreakable);

    Spigot spigot();

    interface Spigot {

        void setUnbreakable(boolean unbreakable);
    }
}
