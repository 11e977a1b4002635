// Stand-in for the Minecraft server that loads the plug-in: no worlds, no players, no network.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A server with a console, a plugin manager that calls event handlers, and a scheduler that runs
 * its tasks when tick is called. No world is loaded and no player ever joins.
 */
public class StandInServer implements Server {

    private final Logger logger = Logger.getLogger("Server");
    private final Plugins pluginManager = new Plugins();
    private final Scheduler scheduler = new Scheduler();
    private final ConsoleCommandSender console = new Console();

    @Override
    public String getVersion() {
        // A fixed string, unlike a real server, which reports its own build and game version.
        return "git-StandIn (MC: 1.12.2)";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // Always empty, and the player lookups below always give null, since no player ever joins.
        return Collections.emptyList();
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return null;
    }

    @Override
    public Player getPlayer(String name) {
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        return new Offline(null, uuid);
    }

    /**
     * Unknown names get the offline-mode UUID made from the name.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // Every name gets this UUID, even one that has played before, since no player data or
        // profile lookup exists here.
        return new Offline(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public World getWorld(String name) {
        return null;
    }

    @Override
    public List<World> getWorlds() {
        return Collections.emptyList();
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        // Color and style are ignored and nothing is shown; the bar only keeps its title, progress
        // and players for toString.
        return new Bar(title);
    }

    /**
     * Runs the first command of an enabled plugin whose name or alias starts the line.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Only plugin commands are searched, in the unordered HashSet order of enabled plugins; a
        // real server's built-in commands are missing.
        String[] words = commandLine.trim().split(" +");
        for (Plugin plugin : pluginManager.enabled) {
            PluginCommand command = plugin instanceof JavaPlugin ? ((JavaPlugin) plugin).getCommand(words[0]) : null;
            if (command != null) {
                return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        console.sendMessage("Unknown command: " + words[0]);
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    void enable(JavaPlugin plugin) {
        // The plugin is marked enabled only after onEnable returns, so isPluginEnabled gives false
        // for it during onEnable, unlike a real server.
        pluginManager.plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
        pluginManager.enabled.add(plugin);
    }

    void disable(JavaPlugin plugin) {
        // Its event handlers and scheduled tasks stay registered, unlike a real server, which
        // unregisters its listeners and cancels its tasks on disable.
        pluginManager.enabled.remove(plugin);
        plugin.onDisable();
    }

    /**
     * Runs one tick: every sync task that is due.
     */
    void tick() {
        scheduler.tick();
    }

    private static final class Plugins implements PluginManager {

        private final Map<String, Plugin> plugins = new LinkedHashMap<>();
        private final Set<Plugin> enabled = new HashSet<>();
        private final List<Object[]> handlers = new ArrayList<>();

        @Override
        public Plugin getPlugin(String name) {
            return plugins.get(name);
        }

        @Override
        public boolean isPluginEnabled(String name) {
            return enabled.contains(plugins.get(name));
        }

        @Override
        public void registerEvents(Listener listener, Plugin plugin) {
            // The plugin argument is ignored and only public methods are found, while real Bukkit
            // also takes private ones; priority and ignoreCancelled are not honoured, and handlers
            // run in registration order.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    handlers.add(new Object[]{listener, method});
                }
            }
        }

        @Override
        public void callEvent(Event event) {
            for (Object[] handler : handlers) {
                Method method = (Method) handler[1];
                if (!method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(handler[0], event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler[0].getClass().getName());
                    e.printStackTrace();
                }
            }
        }
    }

    private static final class Scheduler implements BukkitScheduler {

        private final List<Task> tasks = new ArrayList<>();
        private int nextId = 1;

        void tick() {
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled || --task.wait > 0) continue;
                task.runnable.run();
                if (task.period > 0) task.wait = task.period;
                else task.cancelled = true;
            }
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                if (it.next().cancelled) it.remove();
            }
        }

        @Override
        public BukkitTask runTask(Plugin plugin, Runnable task) {
            return runTaskLater(plugin, task, 0);
        }

        @Override
        public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
            Task handle = new Task(nextId++, task, 0, 0);
            CompletableFuture.runAsync(() -> {
                if (!handle.cancelled) task.run();
            });
            return handle;
        }

        @Override
        public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
            return runTaskTimer(plugin, task, delay, 0);
        }

        /**
         * A delay below one tick runs on the next tick; a period of 0 runs once.
         */
        @Override
        public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
            Task handle = new Task(nextId++, task, Math.max(1, delay), period);
            tasks.add(handle);
            return handle;
        }

        @Override
        public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
            return ((Task) runTask(plugin, task)).id;
        }
    }

    private static final class Task implements BukkitTask {

        private final int id;
        private final Runnable runnable;
        private final long period;
        private long wait;
        private volatile boolean cancelled;

        Task(int id, Runnable runnable, long wait, long period) {
            this.id = id;
            this.runnable = runnable;
            this.wait = wait;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private static final class Console implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            System.out.println(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    private static final class Offline implements OfflinePlayer {

        private final String name;
        private final UUID uuid;

        Offline(String name, UUID uuid) {
            this.name = name;
            this.uuid = uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public boolean isOnline() {
            return false;
        }

        @Override
        public Player getPlayer() {
            return null;
        }
    }

    private static final class Bar implements BossBar {

        private final Set<Player> players = new HashSet<>();
        private String title;
        private double progress = 1;

        Bar(String title) {
            this.title = title;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setProgress(double progress) {
            if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0 and 1: " + progress);
            this.progress = progress;
        }

        @Override
        public void addPlayer(Player player) {
            players.add(player);
        }

        @Override
        public void removePlayer(Player player) {
            players.remove(player);
        }

        @Override
        public String toString() {
            return "BossBar{" + title + ", " + progress + ", " + players.size() + " players}";
        }
    }
}
