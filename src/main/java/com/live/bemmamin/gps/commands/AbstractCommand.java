/*
 * Dispatches a plugin command to its registered sub-commands and completes their names and
 * arguments. onCommand checks the general commands permission, then matches the first argument
 * against each sub-command's name or aliases, applies that sub-command's permission and
 * player-only rules, and passes it the full argument array. With no arguments or no match, it
 * falls back to the subclass's own onCommand. The sender is stored in a field before any check,
 * and checkPermission reads that field, so it only answers correctly during an onCommand call.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

public abstract class AbstractCommand implements TabExecutor {

    private final String command;
    private final List<AbstractSubCommand> subCommands = new ArrayList<>();
    /**
     * Sender of the command being run, or null for a non-player sender; set at the start of each
     * onCommand call and read by checkPermission.
     */
    private Player player;

    protected AbstractCommand(String command) {
        this.command = command;
    }

    protected abstract void onCommand(Player player, String label, String[] args);

    protected void addSubCommands(AbstractSubCommand... commands) {
        subCommands.addAll(Arrays.asList(commands));
    }

    /**
     * Returns true without checking when the sender is not a player or the permission is null, so
     * console use and permission-free sub-commands always pass; otherwise a failed check sends the
     * message to the player.
     */
    protected boolean checkPermission(PluginPermission permission, String message) {
        if (player == null || permission == null)
            return true;

        if (!permission.hasPermission(player)) {
            StringUtil.msgSend(player, message);
            return false;
        }
        return true;
    }

    @Override
    public final boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        player = (sender instanceof Player) ? (Player) sender : null;

        // Check player command usage permission
        if (!PluginPermission.COMMANDS.hasPermission(player)) {
            MessagesFile.getInstance().getNoCommands().send(player);
            return true;
        }

        // Search subcommands for matching aliases and call OnCommand
        if (args.length != 0) {
            for (AbstractSubCommand subCommand : subCommands) {
                // Aliases are stored lower-cased, so lower-casing the argument makes the alias
                // test case-insensitive like the name test; the first sub-command in registration
                // order that matches wins.
                if (subCommand.getAliases().contains(args[0].toLowerCase()) || subCommand.getName().equalsIgnoreCase(args[0])) {

                    // A sub-command without its own message falls back to the shared
                    // invalid-permission text.
                    if (!checkPermission(subCommand.getPermission(), subCommand.getInvalidPermissionMessage() == null ? MessagesFile.getInstance().getInvalidPermission().toString() : subCommand.getInvalidPermissionMessage())) {
                        return true;
                    }

                    // Checked only after the permission test has passed.
                    if (subCommand.isPlayerOnly() && player == null) {
                        MessagesFile.getInstance().getPlayerOnly().send();
                        return true;
                    }

                    subCommand.onCommand(player, args);
                    return true;
                }
            }
        }

        // If subcommands are not found or 0 args
        onCommand(player, label, args);

        // Always true, so Bukkit never answers with the command's usage text.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        // Sub-commands with a null permission are left out of both completion branches, unlike
        // onCommand, where a null permission always passes.
        Player player = (sender instanceof Player) ? (Player) sender : null;

        // Check subcommands aliases and trigger onTabComplete
        if (args.length > 1) {
            // With more than one argument, completion goes to the first permitted sub-command
            // matching args[0], which receives the arguments without that first one: for "active
            // 2" it gets ["2"]. No match returns null, which lets Bukkit fall back to its default
            // completion.
            return subCommands.stream()
                    .filter(subCommand -> subCommand.getPermission() != null && subCommand.getPermission().hasPermission(player)
                            && (subCommand.getName().equalsIgnoreCase(args[0]) || (subCommand.getAliases().stream()
                            .anyMatch(alias -> alias.equalsIgnoreCase(args[0])))))
                    .findFirst()
                    .map(subCommand -> subCommand.onTabComplete(sender instanceof Player ? (Player) sender : null, Arrays.copyOfRange(args, 1, args.length)))
                    .orElse(null);
        }

        // Return list of matching subcommand names by permission
        return PluginPermission.COMMANDS.hasPermission(player)
                ? subCommands.stream()
                .filter(subCommand -> subCommand.getPermission() != null && subCommand.getPermission().hasPermission(player))
                .map(AbstractSubCommand::getName)
                .filter(name -> name.startsWith(args[0].toLowerCase()))
                .collect(Collectors.toList())
                : null;
    }

    protected String getCommand() {
        return command;
    }

    protected List<AbstractSubCommand> getSubCommands() {
        return subCommands;
    }

}
