// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Reads and writes YAML through SnakeYAML; the header is written as comment lines.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    /**
     * A missing or unreadable file gives an empty configuration; read errors are printed.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try {
            Object root = yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (root instanceof Map) config.fill((Map<?, ?>) root);
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load " + file);
            e.printStackTrace();
        }
        return config;
    }

    @Override
    public String saveToString() {
        StringBuilder builder = new StringBuilder();
        String header = options().header();
        if (header != null && !header.isEmpty()) {
            for (String line : header.split("\n")) {
                builder.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
            builder.append('\n');
        }
        Map<String, Object> values = toMap();
        return builder.append(values.isEmpty() ? "" : yaml().dump(values)).toString();
    }
}
