// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A tree of values addressed by dot-separated paths.
 */
public interface ConfigurationSection {

    String getName();

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    /**
     * A null value removes the path.
     */
    void set(String path, Object value);

    String getString(String path);

    String getString(String path, String def);

    List<String> getStringList(String path);

    boolean getBoolean(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    double getDouble(String path, double def);

    ConfigurationSection getConfigurationSection(String path);
}
