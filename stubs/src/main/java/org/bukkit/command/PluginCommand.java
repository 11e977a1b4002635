// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.command;

/**
 * A command declared in plugin.yml; it runs through the executor the plugin sets.
 */
public final class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
