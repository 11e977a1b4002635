/*
 * Checks parseColor: an r,g,b string gives three Floats scaled from 0-255 to 0-1, "rainbow" in any
 * case gives null, a wrong part count gives black, and a non-number part throws.
 */
package com.live.bemmamin.gps.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class ParticleUtilTest {

    @BeforeAll
    static void server() {
        Bukkit.setServer(new StandInServer());
    }

    @Test
    void scalesComponentsToOne() {
        // Spaces around parts are trimmed; 51 becomes 51/255 = 0.2.
        assertArrayEquals(new Float[]{1f, 51f / 255, 0f}, ParticleUtil.parseColor(" 255, 51 ,0"));
    }

    @Test
    void rainbowInAnyCaseIsNull() {
        assertNull(ParticleUtil.parseColor("RainBow"));
    }

    @Test
    void otherThanThreePartsIsBlack() {
        assertArrayEquals(new Float[]{0f, 0f, 0f}, ParticleUtil.parseColor("255,0"));
        assertArrayEquals(new Float[]{0f, 0f, 0f}, ParticleUtil.parseColor("1,2,3,4"));
        // The part count is right here, so parsing "red" is reached and throws.
        assertThrows(NumberFormatException.class, () -> ParticleUtil.parseColor("red,0,0"));
    }
}
