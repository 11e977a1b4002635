// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps its values in insertion order; nested sections are MemorySections themselves.
 */
public class MemorySection implements ConfigurationSection {

    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    protected MemorySection(String name) {
        this.name = name;
    }

    /**
     * Fills this section from a map read from a file, turning nested maps into sections.
     */
    protected void fill(Map<?, ?> map) {
        map.forEach((key, value) -> set(String.valueOf(key), value));
    }

    /**
     * The values as nested maps, for writing to a file.
     */
    protected Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        values.forEach((key, value) -> map.put(key, value instanceof MemorySection ? ((MemorySection) value).toMap() : value));
        return map;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection) {
                ((MemorySection) value).getKeys(true).forEach(child -> keys.add(key + "." + child));
            }
        });
        return keys;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object child = values.get(path.substring(0, dot));
        return child instanceof MemorySection ? ((MemorySection) child).get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = values.get(key);
            if (!(child instanceof MemorySection)) {
                if (value == null) return;
                child = new MemorySection(key);
                values.put(key, child);
            }
            ((MemorySection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            values.remove(path);
        } else if (value instanceof MemorySection || value instanceof Map) {
            // A section is stored as a copy under its new name.
            MemorySection section = new MemorySection(path);
            // Unlike Bukkit, which stores a map given to set as a plain value that
            // getConfigurationSection then does not return, this stub turns the map into a nested
            // section.
            section.fill(value instanceof Map ? (Map<?, ?>) value : ((MemorySection) value).toMap());
            values.put(path, section);
        } else {
            values.put(path, value);
        }
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                // Any non-null element is turned into text here, including maps and nested lists,
                // while Bukkit's getStringList keeps only strings and primitive wrappers.
                if (element != null) list.add(String.valueOf(element));
            }
        }
        return list;
    }

    @Override
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    @Override
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    @Override
    public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }
}
