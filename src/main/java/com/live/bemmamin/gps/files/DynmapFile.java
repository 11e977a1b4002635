/*
 * A lazily created singleton for dynmap.yml, which is copied from the bundled resource when
 * missing; load does nothing, and reload builds a new instance that rereads the file.
 */
package com.live.bemmamin.gps.files;

public final class DynmapFile extends FileHandler {

    private static DynmapFile file;

    private DynmapFile() {
        super("dynmap.yml", true);
    }

    @Override
    public void load() {
    }

    public static DynmapFile getInstance() {
        file = file == null ? new DynmapFile() : file;
        return file;
    }

    public static void reload() {
        file = new DynmapFile();
    }
}
