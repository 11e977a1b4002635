/*
 * Sets each command object as executor of the plugin command whose name it was built with.
 */
package com.live.bemmamin.gps.commands;

import com.live.bemmamin.gps.Main;

public final class CommandManager {

    public static void registerCommands(Main main, AbstractCommand... commands) {
        for (AbstractCommand command: commands) {
            main.getCommand(command.getCommand()).setExecutor(command);
        }
    }

}
