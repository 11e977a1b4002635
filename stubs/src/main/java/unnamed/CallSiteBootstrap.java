// Stand-in for the obfuscator runtime that Main.java calls: it links no call site.
package unnamed;

/**
 * Main looks up a bootstrap method of this class under a hidden, blank name to link its call
 * sites. Main's names stay hidden and are not decoded here, so this class holds no bootstrap
 * method and every such lookup fails.
 */
public final class CallSiteBootstrap {

    private CallSiteBootstrap() {
    }
}
