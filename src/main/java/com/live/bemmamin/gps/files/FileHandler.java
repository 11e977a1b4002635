/*
 * Base for YAML files in the plugin data folder. The constructor makes sure the file exists,
 * either empty or copied from the bundled resource, then loads it into one FileConfiguration.
 * Subclasses fill that configuration through add and setHeader, and save writes it back.
 */
package com.live.bemmamin.gps.files;

import com.live.bemmamin.gps.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

@SuppressWarnings("UnusedReturnValue")
public abstract class FileHandler {

    private final File file;
    private final FileConfiguration config;

    /**
     * Without a bundled resource, a missing file is created empty.
     */
    FileHandler(String fileName) {
        this(fileName, false);
    }

    FileHandler(String fileName, boolean fromResource) {
        Main plugin = Main.getPlugin(Main.class);
        file = new File(plugin.getDataFolder(), fileName);
        // An existing file is never overwritten, so user edits survive.
        if (!file.exists()) {
            if (!fromResource) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // If creating the file fails, the stack trace is printed and the configuration
                    // still loads.
                    e.printStackTrace();
                }
            } else {
                plugin.saveResource(fileName, false);
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a default only when the path is absent and returns whatever is stored, so with "a: 3"
     * in the file, add("a", 5) returns 3.
     */
    Object add(String path, Object input) {
        if(!config.contains(path)) {
            config.set(path, input);
            return input;
        }
        return config.get(path);
    }

    void setHeader(String... header) {
        StringBuilder headers = new StringBuilder();
        // Each header line gets a trailing newline.
        for (String line : header) headers.append(line).append("\n");
        config.options().header(String.valueOf(headers));
    }

    public abstract void load();

    public File getFile() {
        return file;
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
