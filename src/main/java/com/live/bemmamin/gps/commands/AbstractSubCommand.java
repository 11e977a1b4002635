/*
 * Base for one sub-command, holding its lower-cased name and aliases, its required permission, a
 * player-only flag and an optional custom permission message. AbstractCommand reads all of these
 * when it dispatches and completes. Subclasses implement onCommand, may override onTabComplete,
 * and register aliases in their constructors.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

public abstract class AbstractSubCommand {

    private final String name;
    private final List<String> aliases = new ArrayList<>();
    private final PluginPermission permission;
    private final boolean playerOnly;
    private String invalidPermissionMessage;

    protected AbstractSubCommand(String commandName, PluginPermission permission, boolean playerOnly) {
        // Lower-cased so the dispatcher's prefix match in tab completion lines up with the
        // lower-cased argument.
        this.name = commandName.toLowerCase();
        this.permission = permission;
        this.playerOnly = playerOnly;
    }

    public abstract void onCommand(Player player, String[] args);

    public List<String> onTabComplete(Player player, String[] args) {
        return Collections.emptyList();
    }

    /**
     * Aliases are lower-cased because the dispatcher looks them up with the lower-cased first
     * argument through an exact list lookup.
     */
    protected final void addAliases(String... aliasNames) {
        for (String alias : aliasNames) {
            aliases.add(alias.toLowerCase());
        }
    }

    /**
     * Sends the message and returns false when the permission is missing, so the caller can return
     * at once.
     */
    protected boolean checkPermission(Player player, PluginPermission permission, String message) {
        if (!permission.hasPermission(player)) {
            StringUtil.msgSend(player, message);
            return false;
        }
        return true;
    }

    protected boolean checkPermission(Player player, PluginPermission permission) {
        return checkPermission(player, permission, MessagesFile.getInstance().getInvalidPermission().toString());
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public PluginPermission getPermission() {
        return permission;
    }

    public boolean isPlayerOnly() {
        return playerOnly;
    }

    public String getInvalidPermissionMessage() {
        return invalidPermissionMessage;
    }

    /**
     * When left null, the dispatcher uses the shared invalid-permission message.
     */
    public void setInvalidPermissionMessage(String invalidPermissionMessage) {
        this.invalidPermissionMessage = invalidPermissionMessage;
    }

}
