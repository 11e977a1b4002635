// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * A metadata value that never changes, owned by the plugin that set it.
 */
public class FixedMetadataValue implements MetadataValue {

    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public String toString() {
        return owningPlugin.getName() + ":" + value;
    }
}
