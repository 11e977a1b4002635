/*
 * Main plugin class: enabling runs a fixed sequence of set-up steps, and disabling removes tracked
 * entities and ends navigation for every stored player. In onEnable it ensures the data folder
 * exists, loads variables, and registers listeners and commands. It then decides whether to create
 * an entity hider, records whether a placeholder plugin is enabled, and starts the update checker
 * and inactivity timer. Last, it schedules a task one tick later. Most steps go through private
 * static helpers, each of which links a CallSite once through a bootstrap handle, caches it or its
 * LinkageError in its own CallSiteLinker cell, and invokes the target with invokeExact.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.commands.AbstractCommand;
import com.live.bemmamin.gps.commands.admin.AdminCommand;
import com.live.bemmamin.gps.commands.compass.CompassCommand;
import com.live.bemmamin.gps.commands.configurator.ConfiguratorCommand;
import com.live.bemmamin.gps.commands.gps.GPSCommand;
import com.live.bemmamin.gps.dynmap.DynmapHook;
import com.live.bemmamin.gps.events.CompassItemListener;
import com.live.bemmamin.gps.events.ConfiguratorUseListener;
import com.live.bemmamin.gps.events.DeathTargetListeners;
import com.live.bemmamin.gps.events.EnderPearlListener;
import com.live.bemmamin.gps.events.EntityDeathEvent;
import com.live.bemmamin.gps.events.FoodLevelChangeListener;
import com.live.bemmamin.gps.events.PlayerJoinListener;
import com.live.bemmamin.gps.events.PlayerMoveListener;
import com.live.bemmamin.gps.events.PlayerQuitListener;
import com.live.bemmamin.gps.events.PlayerSlotChangeListener;
import com.live.bemmamin.gps.events.PlayerTeleportListener;
import com.live.bemmamin.gps.events.ProjectileHitListener;
import com.live.bemmamin.gps.events.WorldChangeListener;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.EntityHider;
import com.live.bemmamin.gps.utils.GPSUtil;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import unnamed.CallSiteBootstrap;
import unnamed.ClassPreloader;

/**
 * Bukkit builds the instance through the public no-argument constructor; the static fields below
 * are shared across instances and exposed by static getters.
 */
public class Main extends JavaPlugin {
	
	/**
	 * Stays null unless all four hider conditions in onEnable hold, so callers of getEntityHider
	 * must handle null.
	 */
	private static EntityHider entityHider;

	private UpdateChecker updateChecker;
	private InactivityTimer inactivityTimer;
	
	/**
	 * Written once per onEnable from the plugin manager's answer and false before that;
	 * isPlaceHolderAPIEnabled does not re-query.
	 */
	private static boolean placeHolderAPIEnabled;
	
	/**
	 * Written by setDynmap or by the delayed task in onEnable; onEnable never clears it, so it
	 * keeps any earlier value when the task's condition fails.
	 */
	private static DynmapHook dynmap;
	
	public int configVersion;

	private static void loadConfig0() {
	}
	
	public InactivityTimer getInactivityTimer() {
		return inactivityTimer;
	}
	
	//Called when plugin is disabled.
	@Override
	public void onDisable() {
		
		// The Vars from entityVars() is passed to entityMap, and only the map's values are used;
		// null entries are skipped. The cast is unchecked, so a non-Entity value fails with
		// ClassCastException inside the loop.
		for (Entity e : ((Map<?, Entity>) entityMap(entityVars())).values()) {
			if (e != null) {
				e.remove();
			}
		}
		((Map<?, PlayerData>) playerDataMap()).values().forEach(pd -> {
			// The boss bar tracker is removed before navigation is exited, and getBossBarTracker()
			// is dereferenced without a null check.
			pd.getBossBarTracker().remove();
			pd.exitNavigation();
		});

	}
	
	public UpdateChecker getUpdateChecker() {
		return updateChecker;
	}
	
	public static void setDynmap(DynmapHook d) {
		dynmap = d;
	}

	/**
	 * Any Throwable from preloading, checked or not, is rethrown unchanged through rethrow, so a
	 * failure aborts construction.
	 */
	public Main() {
		try {
			ClassPreloader.preload(Class.forName(""));
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// When plugin is enabled
	@Override
	public void onEnable() {

		// Runs before any other step of onEnable, through call site cell 4.
		setUp();
		// Metrics are like a player conter, allow plugin creater to know how many servers use their plugin.
		new MetricsLite(this, 2294);

		// If fileExists reports false, makeDirectory is called on dataFolderToCreate(this); its
		// boolean result is discarded, so a failed creation is not detected here.
		if (!fileExists(dataFolder(this))) {
			makeDirectory(dataFolderToCreate(this));
		}
		
		// The returned Vars is discarded; the call runs only for its effect, before any listener
		// or command is registered.
		loadVars();
		// The array is built first, so all thirteen listener constructors run before
		// registerListeners links or invokes anything.
		registerListeners(this, new Listener[] { new ConfiguratorUseListener(), new DeathTargetListeners(this),
				new EntityDeathEvent(this), new FoodLevelChangeListener(), new PlayerJoinListener(this),
				new PlayerMoveListener(this), new PlayerQuitListener(), new PlayerSlotChangeListener(),
				new PlayerTeleportListener(this), new WorldChangeListener(this), new EnderPearlListener(this),
				new CompassItemListener(), new ProjectileHitListener() });

		// All four command objects are constructed with this plugin before the array is handed to
		// the cell 11 call site.
		registerCommands(this,
				new AbstractCommand[] { new GPSCommand(this), new CompassCommand(this), new ConfiguratorCommand(this),
						new AdminCommand(this) });

		// Both return values are discarded; these calls run for their effect before the hider and
		// placeholder checks.
		messagesFile();
		dynmapFile();
		
		// && short-circuits, so hiderEnabled(hiderEnabledVars()) is linked and called only when
		// getPlugin returns non-null. Trace: plugin found, enabled true, existingEntityHider()
		// null, excluded false gives a new BLACKLIST hider; any other combination gives null.
		if (hiderServer(this).getPluginManager().getPlugin(hiderPluginName("", "")) != null && hiderEnabled(hiderEnabledVars())){
			if (existingEntityHider() == null && !hiderExcluded(hiderExcludedVars())) {
				entityHider = new EntityHider(this, EntityHider.Policy.BLACKLIST);
			}else {
				// Assigning null here and below overwrites any hider left in the static field from
				// an earlier assignment.
				entityHider = null;
			}
		}else {
			entityHider = null;
		}
		
		
		// Evaluated once; a placeholder plugin enabled later is not reflected until the next
		// onEnable.
		placeHolderAPIEnabled = placeholderServer(this).getPluginManager().isPluginEnabled(placeholderPluginName("", ""));
		
		
		// The field is assigned before startUpdateChecker receives it, so getUpdateChecker returns
		// the instance that was started.
		updateChecker = new UpdateChecker(this);
		startUpdateChecker(updateChecker);
		inactivityTimer = new InactivityTimer(this);
		
		
		// With a delay of 1 tick the body runs on the server thread after onEnable returns, so
		// finishEnable(this) has already run. Entities are crash-checked before configuration
		// points load, and cleanUp runs before the map hook is considered.
		scheduler().runTaskLater(this, () -> {
			CrashSafetyFile.getInstance().crashCheckEntities();
			GPSManager.getInstance().loadConfigurationPoints();
			GPSUtil.cleanUp();
			// Both the plugin lookup and the config boolean must be true; otherwise dynmap keeps
			// its current value.
			if (Bukkit.getServer().getPluginManager().getPlugin("") != null
					&& DynmapFile.getInstance().getConfig().getBoolean("")) {
				dynmap = new DynmapHook();
				dynmap.updateDynmapGPS();
			}
		}, 1);
		// Final step of enabling, linked through cell 25 and invoked with this plugin.
		finishEnable(this);
	}
	
	public static boolean isPlaceHolderAPIEnabled() {
		return placeHolderAPIEnabled;
	}

	public static EntityHider getEntityHider() {
		return entityHider;
	}
	
	public static DynmapHook getDynmap() {
		return dynmap;
	}
	
	/**
	 * T is inferred as RuntimeException at the call site, so checked Throwables propagate
	 * unwrapped and undeclared. The method never returns; the caller's throw only satisfies the
	 * compiler.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Pattern shared by every helper: read its cell and, if empty, link through bootstrapHandle
	 * and site() and store the result with keep. A LinkageError is stored too, so later calls
	 * rethrow it from get() without relinking. The target is invoked with invokeExact, whose
	 * (Object)Map shape must equal objectToMapType or WrongMethodTypeException results.
	 */
	private static Map entityMap(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(0);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToMapType(), "", "", "", 112, 0.8363952F, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(0, null, error);
			}
		}
		try {
			// The (Map) cast and the Object argument form the symbolic type that invokeExact
			// checks, so neither can be changed alone.
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			// Whatever the target throws propagates unchanged through pass.
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 1 caches the bootstrap MethodHandle itself rather than a CallSite. A findStatic failure
	 * is converted to a LinkageError by failure() and cached like any other.
	 */
	private static MethodHandle bootstrapHandle() {
		CallSiteLinker linked = CallSiteLinker.cells.get(1);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(CallSiteBootstrap.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		// The nine slots match the nine arguments each helper gives site: lookup, name, MethodType
		// and six constants. invokeWithArguments boxes the primitive constants into the Object
		// slots.
		Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Must mirror the cast and argument of the invokeExact in entityMap.
	 */
	private static MethodType objectToMapType() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Map.class, parameters);
	}

	/**
	 * Same caching pattern on cell 2, with a no-argument target returning Vars.
	 */
	private static Vars entityVars() {
		CallSiteLinker linked = CallSiteLinker.cells.get(2);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", varsType(), "", "", "", 111, 0.48555285F, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(2, null, error);
			}
		}
		try {
			return (Vars) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType varsType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Vars.class, parameters);
	}

	/**
	 * Cell 3; onDisable treats this map's values as PlayerData.
	 */
	private static Map playerDataMap() {
		CallSiteLinker linked = CallSiteLinker.cells.get(3);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", mapType(), "", "", "", 111, -5386239458956528941L, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(3, null, error);
			}
		}
		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType mapType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Map.class, parameters);
	}

	/**
	 * Cell 4, with a void target, so the invokeExact statement carries no cast.
	 */
	private static void setUp() {
		CallSiteLinker linked = CallSiteLinker.cells.get(4);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), "", "", "", 111, 12.180353065645622, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType voidType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 5. The cast must be to primitive boolean, not Boolean, to match objectToBooleanType
	 * under invokeExact.
	 */
	private static boolean fileExists(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(5);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), "", "", "", 112, -1336972077, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(5, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Shared by fileExists, makeDirectory, hiderEnabled and hiderExcluded (cells 5, 7, 16, 19), so
	 * changing it affects all four.
	 */
	private static MethodType objectToBooleanType() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 6; its File result is fed directly to fileExists in onEnable.
	 */
	private static File dataFolder(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(6);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToFileType(), "", "", "", 110, 1370251736695574806L, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(6, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Shared by dataFolder and dataFolderToCreate.
	 */
	private static MethodType objectToFileType() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(File.class, parameters);
	}

	/**
	 * Cell 7; onEnable ignores the returned boolean.
	 */
	private static boolean makeDirectory(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(7);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), "", "", "", 112, -7533910598351381044L, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(7, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 8, linked independently of cell 6 even though both use the same MethodType.
	 */
	private static File dataFolderToCreate(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(8);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToFileType(), "", "", "", 110, -0.29308519283268886, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(8, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 9; same no-argument Vars shape as entityVars.
	 */
	private static Vars loadVars() {
		CallSiteLinker linked = CallSiteLinker.cells.get(9);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", varsType(), "", "", "", 111, -11.017257142086551, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(9, null, error);
			}
		}
		try {
			return (Vars) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 10. The declared Listener[] parameter is part of the exact type, so passing a
	 * differently typed array would not match.
	 */
	private static void registerListeners(Object plugin, Listener[] listeners) {
		CallSiteLinker linked = CallSiteLinker.cells.get(10);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", listenersType(), "", "", "", 111, 818040662, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(10, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(plugin, listeners);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Must equal the (Object, Listener[]) void shape used by registerListeners.
	 */
	private static MethodType listenersType() {
		Class<?>[] parameters = { Object.class, Listener[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 11, with the same shape as registerListeners but an AbstractCommand[] parameter.
	 */
	private static void registerCommands(Object plugin, AbstractCommand[] commands) {
		CallSiteLinker linked = CallSiteLinker.cells.get(11);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", commandsType(), "", "", "", 111, -1404511032830799106L, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(11, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(plugin, commands);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType commandsType() {
		Class<?>[] parameters = { Object.class, AbstractCommand[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 12; no-argument target returning MessagesFile.
	 */
	private static MessagesFile messagesFile() {
		CallSiteLinker linked = CallSiteLinker.cells.get(12);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", messagesFileType(), "", "", "", 111, 0.12812692F, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(12, null, error);
			}
		}
		try {
			return (MessagesFile) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType messagesFileType() {
		Class<?>[] parameters = { };
		return MethodType.methodType(MessagesFile.class, parameters);
	}

	/**
	 * Cell 13; no-argument target returning DynmapFile.
	 */
	private static DynmapFile dynmapFile() {
		CallSiteLinker linked = CallSiteLinker.cells.get(13);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(13, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", dynmapFileType(), "", "", "", 111, -11.072206388539879, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(13, null, error);
			}
		}
		try {
			return (DynmapFile) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType dynmapFileType() {
		Class<?>[] parameters = { };
		return MethodType.methodType(DynmapFile.class, parameters);
	}

	/**
	 * Cell 14; two Object arguments map to the String passed to getPlugin.
	 */
	private static String hiderPluginName(Object first, Object second) {
		CallSiteLinker linked = CallSiteLinker.cells.get(14);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(14, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToStringType(), "", "", "", 111, -0.9190011F, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(14, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Shared by hiderPluginName and placeholderPluginName.
	 */
	private static MethodType objectsToStringType() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 15; the Server returned supplies the plugin manager for the hider check.
	 */
	private static Server hiderServer(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(15);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(15, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToServerType(), "", "", "", 110, 796514576, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(15, null, error);
			}
		}
		try {
			return (Server) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Shared by hiderServer and placeholderServer.
	 */
	private static MethodType objectToServerType() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Server.class, parameters);
	}

	/**
	 * Cell 16; receives the Vars produced by hiderEnabledVars.
	 */
	private static boolean hiderEnabled(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(16);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(16, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), "", "", "", 110, -780497502, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(16, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 17; only reached when the getPlugin lookup succeeded.
	 */
	private static Vars hiderEnabledVars() {
		CallSiteLinker linked = CallSiteLinker.cells.get(17);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(17, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", varsType(), "", "", "", 111, -5.136449303378045, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(17, null, error);
			}
		}
		try {
			return (Vars) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 18; a non-null result makes onEnable set the static hider to null instead of creating
	 * one.
	 */
	private static EntityHider existingEntityHider() {
		CallSiteLinker linked = CallSiteLinker.cells.get(18);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(18, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", entityHiderType(), "", "", "", 111, 0.42347026F, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(18, null, error);
			}
		}
		try {
			return (EntityHider) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType entityHiderType() {
		Class<?>[] parameters = { };
		return MethodType.methodType(EntityHider.class, parameters);
	}

	/**
	 * Cell 19; a true result also prevents hider creation.
	 */
	private static boolean hiderExcluded(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(19);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(19, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToBooleanType(), "", "", "", 110, -8920530311523961312L, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(19, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 20; supplies the argument to hiderExcluded.
	 */
	private static Vars hiderExcludedVars() {
		CallSiteLinker linked = CallSiteLinker.cells.get(20);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(20, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", varsType(), "", "", "", 111, 0.43274734675927456, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(20, null, error);
			}
		}
		try {
			return (Vars) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 21; the resulting name is passed to isPluginEnabled.
	 */
	private static String placeholderPluginName(Object first, Object second) {
		CallSiteLinker linked = CallSiteLinker.cells.get(21);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(21, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectsToStringType(), "", "", "", 111, 843229890, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(21, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 22; separate from cell 15 although it shares the same type.
	 */
	private static Server placeholderServer(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(22);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(22, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToServerType(), "", "", "", 110, 15.561967138453346, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(22, null, error);
			}
		}
		try {
			return (Server) ((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Cell 23; receives the UpdateChecker just assigned to the field.
	 */
	private static void startUpdateChecker(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(23);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(23, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), "", "", "", 112, 322782119, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(23, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	/**
	 * Shared by startUpdateChecker and finishEnable.
	 */
	private static MethodType objectToVoidType() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Cell 24; the scheduler returned is used for the one-tick delayed task.
	 */
	private static BukkitScheduler scheduler() {
		CallSiteLinker linked = CallSiteLinker.cells.get(24);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(24, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", schedulerType(), "", "", "", 111, 119579521, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(24, null, error);
			}
		}
		try {
			return (BukkitScheduler) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	private static MethodType schedulerType() {
		Class<?>[] parameters = { };
		return MethodType.methodType(BukkitScheduler.class, parameters);
	}

	/**
	 * Cell 25; void target taking the plugin.
	 */
	private static void finishEnable(Object argument) {
		CallSiteLinker linked = CallSiteLinker.cells.get(25);
		if (linked == null) {
			try {
				linked = CallSiteLinker.keep(25, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoidType(), "", "", "", 111, -0.22227721120198357, ""), null);
			} catch (LinkageError error) {
				linked = CallSiteLinker.keep(25, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(argument);
		} catch (Throwable thrown) {
			throw CallSiteLinker.pass(thrown);
		}
	}

	// Caches each linked call site (or its linkage failure) in its own cell.
	private static final class CallSiteLinker {
		/**
		 * Twenty-six cells, indices 0 to 25, one per helper; each stays null until its first link
		 * attempt. A helper using index 26 would need a larger array or get
		 * IndexOutOfBoundsException.
		 */
		static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(26);

		final Object value;
		/**
		 * When non-null, get() throws this and the value is never returned.
		 */
		final LinkageError error;

		CallSiteLinker(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet stores only into an empty cell, so if two threads link cell 4 at once, the
		 * second loses and receives the first thread's linker from cells.get.
		 */
		static CallSiteLinker keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
			return cells.get(cell);
		}

		/**
		 * A failed cell rethrows the same cached LinkageError instance on every call.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * arguments[2] is the MethodType the helper passed. A non-CallSite result or a target of
		 * another type raises an exception that is wrapped in BootstrapMethodError, while Errors
		 * pass through unchanged. BootstrapMethodError is a LinkageError, so the helpers' catch
		 * blocks cache it.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * The bootstrap must take at least two parameters with Lookup first. The result goes
		 * through identity for the class in arguments[2], so invoke converts it to that class or
		 * throws, and the failure is wrapped in BootstrapMethodError.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A LinkageError cause is returned directly. Otherwise, for example, a
		 * NoSuchMethodException without a cause becomes a NoSuchMethodError with the same message
		 * and the exception itself as cause. Unlisted reflective exceptions stay
		 * IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		/**
		 * Same unchecked rethrow as rethrow above: it never returns, and callers write throw only
		 * for the compiler.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
