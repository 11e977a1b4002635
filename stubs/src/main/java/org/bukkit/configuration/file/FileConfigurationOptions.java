// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private String header;

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    String header() {
        return header;
    }
}
