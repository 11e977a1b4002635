/*
 * Registers the "gpsconfigurator" command with its twelve configurator sub-commands. The plugin
 * instance is passed only to Editor, which needs it to schedule tasks.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.files.MessagesFile;

import org.bukkit.entity.Player;

public class ConfiguratorCommand extends AbstractCommand {

    public ConfiguratorCommand(Main main) {
        super("gpsconfigurator");
        super.addSubCommands(
                new Help(),
                new Editor(main),
                new Create(),
                new Stick(),
                new Delete(),
                new Select(),
                new Info(),
                new Connect(),
                new Disconnect(),
                new Move(),
                new Teleport(),
                new Attribute()
        );
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        // For a player with the configurator permission, runs the sub-command registered under the
        // name help with the same arguments; if no sub-command has that name, nothing happens.
        if (checkPermission(PluginPermission.GPS_CONFIGURATOR, MessagesFile.getInstance().getNoCommands().toString())) {
            getSubCommands().stream().filter(c -> c.getName().equalsIgnoreCase("help")).findFirst().ifPresent(c -> c.onCommand(player, args));
        }
    }

}
