// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private Material type;
    private int amount;
    private short durability;
    private Meta meta;

    public ItemStack() {
        // Leaves the type null, where a Bukkit stack made this way starts as AIR.
        this(null, 0, (short) 0);
    }

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * A copy of the meta; changes show only after setItemMeta.
     */
    public ItemMeta getItemMeta() {
        // Always gives a meta object here, even for a null type, while Bukkit returns null for
        // AIR.
        return meta == null ? new Meta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).copy();
        // Always reports success, while Bukkit returns false when the meta does not fit the item's
        // material.
        return true;
    }

    private static final class Meta implements ItemMeta, ItemMeta.Spigot {

        private String displayName;
        private List<String> lore;
        private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private final Set<ItemFlag> flags = new LinkedHashSet<>();
        private boolean unbreakable;

        Meta copy() {
            Meta copy = new Meta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants.putAll(enchants);
            copy.flags.addAll(flags);
            copy.unbreakable = unbreakable;
            return copy;
        }

        boolean isEmpty() {
            return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && !unbreakable;
        }

        @Override
        public boolean hasDisplayName() {
            return displayName != null;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // The ignoreLevelRestriction argument is ignored, so any level is stored, while Bukkit
            // refuses levels outside the enchantment's range unless that argument is true.
            return !Objects.equals(enchants.put(enchantment, level), level);
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(Arrays.asList(itemFlags));
        }

        @Override
        public void setUnbreakable(boolean unbreakable) {
            this.unbreakable = unbreakable;
        }

        @Override
        public ItemMeta.Spigot spigot() {
            return this;
        }
    }
}
