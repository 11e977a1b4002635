// Stand-in for the Bukkit server API: only the members this plug-in calls.
package org.bukkit.event;

/**
 * The handlers of one event type; the server keeps the registrations themselves.
 */
public class HandlerList {
}
