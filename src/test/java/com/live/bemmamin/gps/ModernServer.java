package com.live.bemmamin.gps;

import standin.StandInServer;

/**
 * The stand-in server reporting a current Minecraft version, for the checks that tell old
 * servers apart by the "(MC: 1.x" part of the version string.
 */
public class ModernServer extends StandInServer {

    @Override
    public String getVersion() {
        return "git-StandIn (MC: 1.21.8)";
    }
}
