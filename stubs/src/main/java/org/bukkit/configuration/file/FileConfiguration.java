// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();

    protected FileConfiguration() {
        super("");
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        // Writes straight to the path, unlike Bukkit, which first creates any missing parent
        // folders.
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }
}
