// Stand-in for the obfuscator runtime that Main.java calls: it links and loads nothing.
package unnamed;

/**
 * The obfuscator's runtime helper that Main's constructor hands a class found by a hidden name.
 * Main's names stay hidden and are not decoded here, so there is nothing to preload.
 */
public final class ClassPreloader {

    private ClassPreloader() {
    }

    public static void preload(Class<?> type) {
    }
}
