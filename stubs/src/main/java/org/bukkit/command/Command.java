// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.command;

public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + name + ")";
    }
}
