// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base class of a plugin's main class. The server constructs it, then hands it its data folder
 * and description through init; only then can getPlugin find it.
 */
public abstract class JavaPlugin implements Plugin {

    private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    public final void init(File dataFolder, PluginDescriptionFile description) {
        this.dataFolder = dataFolder;
        this.description = description;
        plugins.put(getClass(), this);
    }

    /**
     * Throws IllegalStateException for a plugin class the server has not loaded.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin plugin = plugins.get(clazz);
        if (plugin == null) {
            throw new IllegalStateException(clazz.getName() + " is not a loaded plugin");
        }
        return clazz.cast(plugin);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * A command of plugin.yml, found by name or alias; null when it is not declared.
     */
    public PluginCommand getCommand(String name) {
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            List<String> aliases = aliases(entry.getValue());
            if (entry.getKey().equalsIgnoreCase(name) || aliases.stream().anyMatch(name::equalsIgnoreCase)) {
                return commands.computeIfAbsent(entry.getKey(), key -> new PluginCommand(key));
            }
        }
        return null;
    }

    private static List<String> aliases(Map<String, Object> command) {
        Object aliases = command == null ? null : command.get("aliases");
        if (aliases instanceof List) {
            List<String> list = new ArrayList<>();
            ((List<?>) aliases).forEach(alias -> list.add(String.valueOf(alias)));
            return list;
        }
        return aliases == null ? Collections.emptyList() : Collections.singletonList(String.valueOf(aliases));
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /**
     * Copies a resource of the plugin's jar into the data folder; an existing file is kept unless
     * replace is set.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) throw new IllegalArgumentException("The plugin has no resource " + resourcePath);
            if (out.exists() && !replace) return;
            Files.createDirectories(out.getAbsoluteFile().getParentFile().toPath());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save " + resourcePath + " to " + out, e);
        }
    }
}
