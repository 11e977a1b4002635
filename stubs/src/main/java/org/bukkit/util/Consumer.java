// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.util;

public interface Consumer<T> {

    void accept(T t);
}
