/*
 * Checks translate on & colour codes and &# hex colours, and the floored block coordinates of
 * locationToString.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.live.bemmamin.gps.Recorder;

import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void translatesAmpersandCodesOnly() {
        // &L becomes §l in lower case; &z and a bare & have no valid code after them and stay.
        assertEquals("\u00A7aGo \u00A7lnow &z & 5", StringUtil.translate("&aGo &Lnow &z & 5"));
    }

    @Test
    void translatesSixDigitHexColours() {
        // Six hex digits become §x then one § per digit, each keeping its case; with four digits
        // the text is left alone.
        assertEquals("\u00A7x\u00A7F\u00A7F\u00A70\u00A70\u00A7a\u00A71Red", StringUtil.translate("&#FF00a1Red"));
        assertEquals("&#FF00 short", StringUtil.translate("&#FF00 short"));
    }

    @Test
    void locationToStringUsesFlooredBlockCoordinates() {
        World world = new Recorder().answer("getName", "world").make(World.class);

        // Flooring, not rounding: 10.7 gives 10 and -3.2 gives -4.
        assertEquals("world, 10, 64, -4", StringUtil.locationToString(new Location(world, 10.7, 64.0, -3.2)));
    }
}
