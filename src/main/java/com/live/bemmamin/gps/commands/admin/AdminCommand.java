/*
 * Defines the gpsadmin command with its admin sub-commands; when no argument is given or none
 * matches, it checks the admin permission and shows the help sub-command instead.
 */
package com.live.bemmamin.gps.commands.admin;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.files.MessagesFile;

import org.bukkit.entity.Player;

public class AdminCommand extends AbstractCommand {

    public AdminCommand(Main main) {
        super("gpsadmin");
        // Registration order decides which sub-command wins if two share a name or alias, because
        // the dispatcher takes the first match.
        addSubCommands(
            new Help(),
            new Active(),
            new Stop(),
            new Reload(),
            new ToggleUsage(),
            new Info(main),
            new Cleanup()
        );
    }

    @Override
    protected void onCommand(Player player, String label, String[] args) {
        if (!checkPermission(PluginPermission.GPS_ADMIN, MessagesFile.getInstance().getNoCommands().toString())) {
            return;
        }

        getSubCommands().stream()
                .filter(command -> command.getName().equalsIgnoreCase("help"))
                .findFirst()
                .ifPresent(command -> command.onCommand(player, args));
    }

}
