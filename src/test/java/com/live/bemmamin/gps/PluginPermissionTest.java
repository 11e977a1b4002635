/*
 * Checks PluginPermission's node tests against a hand-built Permissible. Operators and the console
 * pass, plain players need the exact node, and a world name switches the check to a world-suffixed
 * node.
 */
package com.live.bemmamin.gps;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.permissions.Permissible;
import org.junit.jupiter.api.Test;

class PluginPermissionTest {

    /**
     * The fake grants only the exact names given, with no wildcards or child nodes, so each test
     * controls precisely which node it holds.
     */
    private static Permissible holder(boolean op, String... nodes) {
        Set<String> granted = new HashSet<>(Arrays.asList(nodes));
        return new Permissible() {
            @Override
            public boolean isOp() {
                return op;
            }

            @Override
            public boolean hasPermission(String name) {
                return granted.contains(name);
            }
        };
    }

    @Test
    void consoleAndOperatorsPassWithoutTheNode() {
        // A null Permissible is how the console is passed in; it passes without any node.
        assertTrue(PluginPermission.GPS_ADMIN.hasPermission(null));
        assertTrue(PluginPermission.GPS_ADMIN.hasPermission(holder(true)));
        assertTrue(PluginPermission.hasArbitraryPermission(null, "points.vip"));
        assertTrue(PluginPermission.hasArbitraryPermission(holder(true), "points.vip"));
    }

    @Test
    void playersNeedTheNode() {
        // START's node is gps.commands.start, so holding the stop node is not enough.
        assertTrue(PluginPermission.START.hasPermission(holder(false, "gps.commands.start")));
        assertFalse(PluginPermission.START.hasPermission(holder(false, "gps.commands.stop")));
        assertTrue(PluginPermission.hasArbitraryPermission(holder(false, "points.vip"), "points.vip"));
        assertFalse(PluginPermission.hasArbitraryPermission(holder(false), "points.vip"));
    }

    @Test
    void worldSuffixIsCheckedInsteadOfTheBareNode() {
        // Holds only the nether node, so START passes in nether but not in world.
        Permissible inNether = holder(false, "gps.commands.start.nether");
        assertTrue(PluginPermission.START.hasPermission(inNether, "nether"));
        assertFalse(PluginPermission.START.hasPermission(inNether, "world"));
        // Once a world is given, the bare node alone no longer passes.
        assertFalse(PluginPermission.START.hasPermission(holder(false, "gps.commands.start"), "world"));
        assertTrue(PluginPermission.START.hasPermission(holder(false, "gps.commands.start"), ""));
    }
}
