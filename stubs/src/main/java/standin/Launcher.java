// Stand-in for the Minecraft server's start: loads one plug-in jar the way the server does.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Usage: Launcher PLUGIN_JAR SERVER_DIR. Reads plugin.yml from the jar, constructs the main class
 * it names, gives it the data folder SERVER_DIR/plugins/NAME, enables it, runs 100 ticks, disables
 * it and prints each step.
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getCanonicalFile();
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);

        URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Launcher.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException(jar + " holds no plugin.yml");
            description = new PluginDescriptionFile(in);
        }
        System.out.println("[Server] Loading " + description.getName() + " v" + description.getVersion() + " from " + jar);

        JavaPlugin plugin;
        try {
            plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            System.out.println("[Server] Could not load " + description.getName() + ": constructing " + description.getMain() + " threw " + e.getCause());
            System.exit(1);
            return;
        }
        plugin.init(new File(args[1], "plugins/" + description.getName()), description);

        System.out.println("[Server] Enabling " + description.getName());
        server.enable(plugin);
        for (int i = 0; i < 100; i++) server.tick();
        System.out.println("[Server] " + description.getName() + " ran 100 ticks; disabling it");
        server.disable(plugin);
    }
}
