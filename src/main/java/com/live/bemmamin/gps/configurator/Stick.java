/*
 * Builds the configurator item: a single stick with a coloured name ending in
 * ConfiguratorStickManager's hidden suffix. Its lore lists the click actions, and a hidden
 * enchantment makes it glow.
 */
package com.live.bemmamin.gps.configurator;

import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

class Stick extends ItemStack {

    Stick() {
        // The type and amount are set here because the no-argument ItemStack constructor leaves
        // the stack empty.
        this.setType(Material.STICK);
        this.setAmount(1);

        ItemMeta meta = this.getItemMeta();
        meta.setDisplayName(StringUtil.translate("&9GPS Configurator Stick &6⚒" + ConfiguratorStickManager.getHiddenIdentifier()));
        meta.setLore(getLore());
        // A level-0 enchantment, allowed through the unsafe flag, gives the item its glint.
        // HIDE_ENCHANTS keeps the enchantment line out of the tooltip.
        meta.addEnchant(Enchantment.ARROW_DAMAGE, 0, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        this.setItemMeta(meta);
    }

    private List<String> getLore() {
        List<String> lore = new ArrayList<>();
        lore.add(StringUtil.translate("&7&l> &eLeft-click to &aCreate &epoint or &aSelect &etarget."));
        lore.add(StringUtil.translate("&7&l> &eRight-click to &aConnect &eselected &epoint to target."));
        lore.add(StringUtil.translate("&7&l> &eShift left-click to &aDelete &etarget."));
        lore.add(StringUtil.translate("&7&l> &eShift right-click to &aDisconnect &eselected point from target."));
        lore.add(StringUtil.translate("&7&l> &eShift & scroll to &aToggle auto-connect"));
        return lore;
    }
}
