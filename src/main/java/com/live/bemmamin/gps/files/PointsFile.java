/*
 * A singleton for points.yml, created empty when missing. The constructor runs load, which sets
 * the header and makes sure a Points section exists.
 */
package com.live.bemmamin.gps.files;

public final class PointsFile extends FileHandler {

    private static PointsFile file;

    private PointsFile() {
        super("points.yml");
        load();
    }

    @Override
    public void load() {
        setHeader(
                "This file stores all the GPS Points/Locations.",
                "",
                "It is advised that you use the in-game configurator when editing your setup.",
                "The in-game configurator lets you visually see what you are changing and avoids typing/input errors.",
                ""
        );
        // When Points already exists, the header is set in memory only and nothing is saved.
        if(getConfig().contains("Points")) return;
        // Setting a child and then nulling it leaves an empty Points section, which GPSManager
        // needs because it reads getConfigurationSection("Points") without a null check.
        getConfig().set("Points.init", "Init");
        getConfig().set("Points.init", null);
        save();
    }

    public static PointsFile getInstance() {
        file = file == null ? new PointsFile() : file;
        return file;
    }

    public static void reload() {
        file = new PointsFile();
    }

}
