/*
 * Holds the plugin's configuration values in one shared instance that getInstance creates on first
 * use. Creating it fetches the Main plugin and runs loadVariables. That method rereads the config
 * file, writes the bundled default file if none exists, and sets the setting fields from their
 * keys or hard-coded defaults; calling it again refreshes those fields in place. Other classes
 * read the values through getters. Outside loadVariables, state changes only through
 * toggleGPSUsage, setMaxDistanceToEntry and whatever callers put into the map returned by
 * getStandMap.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.utils.ParticleUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;

public final class Vars {

	/**
	 * Null until the first getInstance call, which creates it; every later call returns the same
	 * object, so all callers share one set of values.
	 */
	private static Vars vars;

	/**
	 * Source of the configuration; it is assigned before loadVariables runs because that method
	 * reads through it.
	 */
	private final Main main;

	/**
	 * Shared, mutable map of armor stands keyed by integer. getStandMap hands out this very map,
	 * so additions and removals by callers are seen by everyone, and loadVariables never clears
	 * it.
	 */
	private final Map<Integer, ArmorStand> standMap = new HashMap<>();

	//Toggled by toggleGPSUsage().
	private boolean disableGPSUsage;

	//Arrow settings.
	private Material material;
	/**
	 * Numeric value after the colon in the block setting, or 0 when there is no colon part; see
	 * loadVariables for how it is parsed.
	 */
	private byte data;
	private double arrowDensity;
	private double arrowLength;
	private double headLength;
	private double headOffset;
	private String arrowName;
	private boolean useActionbar;
	private double defaultHorizontalOffset;
	private double defaultVerticalOffset;
	private double minHorizontalOffset;
	private double maxHorizontalOffset;
	private double minVerticalOffset;
	private double maxVerticalOffset;

	//Particle Arrows.//
	private double particleDensity = 1;
	private double particleRenderDistance;
	private long particleUpdateRate;
	/**
	 * Each color array holds what ParticleUtil.parseColor returns for a comma-separated config
	 * string, such as the default 1,1,255 used for lineColor.
	 */
	private Float[] lineColor;
	private Float[] connectedColor;
	private Float[] defaultPointColor;
	private Float[] selectedPointColor;
	private Float[] closestPointColor;
	private Float[] particleArrowColor;
	private double maxDistanceToEntry;
	private double pointUpdateDistance;
	private double selectionMaxDistance;
	/**
	 * This initializer is overwritten by loadVariables during construction, which reads the same
	 * default of 3 when the key is absent.
	 */
	private long gpsUpdateInterval = 3;
	private boolean showForOwnerOnly;
	private boolean disableArrow;
	private boolean autoShow;
	private double playerPathOffset;
	private boolean particleArrow;
	private boolean particleArrow3D;
	//Particle Arrows.//

	//Resource Pack Arrows.//
	private boolean resourcePackArrow;
	/**
	 * Can be null when the configured name matches no Material, since matchMaterial returns null
	 * and no fallback is applied for this field.
	 */
	private Material resourcePackArrowMaterial;
	/**
	 * Read as an int and narrowed to short, so values outside -32768..32767 wrap; for example,
	 * 40000 becomes -25536.
	 */
	private short resourcePackArrowDurability;
	private int resourcePackCustomModelData;
	//Resource Pack Arrows.//

	//Boss Bars.//
	private boolean bossBarEnabled;
	/**
	 * This and the other boss bar and compass fields are assigned only when the server version
	 * text lacks "(MC: 1.8". On such servers they keep their prior values, which are null, 0 or
	 * false on the first load.
	 */
	private BarColor bossBarColor;
	private BarStyle bossBarStyle;
	private String bossBarMessage;
	//Boss Bars.//

	//Boss Bar Compass.//
	private boolean bossBarCompassEnabled;
	private String bossBarCompassNorth;
	private String bossBarCompassEast;
	private String bossBarCompassSouth;
	private String bossBarCompassWest;
	private String bossBarCompassTarget;
	private String bossBarCompassTargetAbove;
	private String bossBarCompassTargetBelow;
	private int bossBarCompassTargetOffset;
	private String bossBarCompassSeparator;
	private int bossBarCompassSeparatorLength;
	private int bossBarCompassTotalLength;
	private String bossBarCompassPrefix;
	private String bossBarCompassSuffix;
	//Boss Bar Compass.//

	private boolean updateCheckerEnabled;
	private boolean updateCheckerPermissionOnly;
	private boolean saveOnQuit;
	private long maxQuitTime;

	//Inactivity Timer.//
	private boolean inactivityTimerEnabled;
	//Time in seconds.
	private long maxInactivity;
	//Inactivity Timer.//

	private boolean disableHungerWhenActive;
	private boolean fixedArrowHeight;
	/**
	 * Loaded from the key startOnRespawn, not from a key matching this field's name.
	 */
	private boolean startOnDeath;
	private boolean startOnDeathWorldReentry;
	private boolean continueOnRespawn;
	private double teleportConnectionDistance;

	//Compass Item.//
	private boolean compassItemEnabled;
	private boolean giveCompass;
	private String compassItemName;
	/**
	 * Holds lines that have already passed through StringUtil.translate; see loadVariables for the
	 * default used when the key is missing.
	 */
	private List<String> compassItemLore;

	//Other.//
	private boolean germanLocale;

	/**
	 * Private, so instances come only from getInstance. main must be assigned before
	 * loadVariables, which calls reloadConfig and getConfig on it.
	 */
	private Vars() {
		//Retrieve an instance of the Main class.
		this.main = Main.getPlugin(Main.class);

		//Load and initialize variables.
		loadVariables();
	}

	/**
	 * Creates a new and returns the single instance of this class.
	 * @return Vars instance
	 */
	public static Vars getInstance() {
		//Avoid multiple instances of this class.
		vars = vars == null ? new Vars() : vars;

		return vars;
	}

	/**
	 * Reloads from disk first so that edits made while the server runs are picked up.
	 * saveDefaultConfig then writes the bundled file only if none exists, and getConfig returns
	 * the loaded values. Each two-argument getter falls back to the literal default shown beside
	 * it when its key is missing.
	 */
	public void loadVariables() {
		main.reloadConfig();
		main.saveDefaultConfig();
		FileConfiguration config = main.getConfig();

		//Initialize arrow variables.
		String[] blockData = config.getString("block", "Quartz_Block").replace(" ", "").split(":");
		// Spaces are stripped before splitting on the colon. Example: block "Stone:2" splits into
		// [Stone, 2], matchMaterial gives STONE, and data becomes 2. An unrecognised name falls
		// back to QUARTZ_BLOCK.
		material = Material.matchMaterial(blockData[0]) != null ? Material.matchMaterial(blockData[0]) : Material.QUARTZ_BLOCK;
		// Only exactly two parts set data, so "Stone" gives 0 and "a:b:c" also gives 0. A second
		// part that is not a number in -128..127 makes Byte.parseByte throw NumberFormatException,
		// which stops the rest of loadVariables.
		data = blockData.length == 2 ? Byte.parseByte(blockData[1]) : 0;
		arrowDensity = config.getDouble("arrowDensity", 0.3D);
		arrowLength = config.getDouble("arrowLength", 2.1D);
		headLength = config.getDouble("headLength", 0.9D);
		headOffset = config.getDouble("headOffset", 0.3D);
		arrowName = config.getString("arrowName", "&a%distance% blocks to destination");
		useActionbar = config.getBoolean("useActionbar", false);
		defaultHorizontalOffset = config.getDouble("defaultHorizontalOffset", 6D);
		defaultVerticalOffset = config.getDouble("defaultVerticalOffset", 2.5D);
		minHorizontalOffset = config.getDouble("minHorizontalOffset", 3D);
		maxHorizontalOffset = config.getDouble("maxHorizontalOffset", 10D);
		minVerticalOffset = config.getDouble("minVerticalOffset", -2D);
		maxVerticalOffset = config.getDouble("maxVerticalOffset", 6D);
		fixedArrowHeight = config.getBoolean("fixedArrowHeight", false);

		//Initialize resource pack variables.
		resourcePackArrow = config.getBoolean("resourcePackArrow", false);
		resourcePackArrowMaterial = Material.matchMaterial(config.getString("resourcePackArrowMaterial", "IRON_HOE"));
		resourcePackArrowDurability = (short) config.getInt("resourcePackArrowDurability", 1);
		resourcePackCustomModelData = config.getInt("resourcePackCustomModelData", 0);

		//Initialize particle variables.
		particleDensity = config.getDouble("particleDensity", 1D);
		particleRenderDistance = config.getDouble("particleRenderDistance", 25D);
		particleUpdateRate = config.getLong("particleUpdateRate", 5L);
		lineColor = ParticleUtil.parseColor(config.getString("lineColor", "1,1,255"));
		connectedColor = ParticleUtil.parseColor(config.getString("connectedColor", "1,255,255"));
		defaultPointColor = ParticleUtil.parseColor(config.getString("defaultPointColor", "255,1,1"));
		selectedPointColor = ParticleUtil.parseColor(config.getString("selectedPointColor", "1,255,1"));
		closestPointColor = ParticleUtil.parseColor(config.getString("closestPointColor", "255,255,1"));
		maxDistanceToEntry = config.getDouble("maxDistanceToEntry", 50D);
		pointUpdateDistance = config.getDouble("pointUpdateDistance", 5D);
		// The key is selectionDistance, which differs from the field name.
		selectionMaxDistance = config.getDouble("selectionDistance", 10D);
		gpsUpdateInterval = config.getLong("gpsUpdateInterval",3L);
		showForOwnerOnly = config.getBoolean("showForOwnerOnly", true);
		disableArrow = config.getBoolean("disableArrow", false);
		// The key is autoShowPath, which differs from the field name.
		autoShow = config.getBoolean("autoShowPath", false);
		playerPathOffset = config.getDouble("playerPathOffset", 0D);
		particleArrow = config.getBoolean("particleArrow", false);
		particleArrow3D = config.getBoolean("particleArrow3D", false);
		particleArrowColor = ParticleUtil.parseColor(config.getString("particleArrowColor", "255,1,1"));

		//Initialize boss bar.
		bossBarEnabled = config.getBoolean("bossBarEnabled", true) && !(Bukkit.getVersion().contains("(MC: 1.8"));

		//Initialize boss bar values.
		if (!Bukkit.getVersion().contains("(MC: 1.8")) {
			// Enum valueOf needs the exact constant name, case included, such as RED or SOLID. Any
			// other text throws IllegalArgumentException and stops loading the remaining settings.
			bossBarColor = BarColor.valueOf(config.getString("bossBarColor", "RED"));
			bossBarStyle = BarStyle.valueOf(config.getString("bossBarStyle", "SOLID"));
			bossBarMessage = config.getString("bossBarMessage", "&f%remainingRounded% blocks left of %totalRounded%");

			//Initialize boss bar compass.
			bossBarCompassEnabled = config.getBoolean("BossBarCompass.enabled", false);
			bossBarCompassNorth = config.getString("BossBarCompass.north", "&a&lN");
			bossBarCompassEast = config.getString("BossBarCompass.east", "&a&lE");
			bossBarCompassSouth = config.getString("BossBarCompass.south", "&a&lS");
			bossBarCompassWest = config.getString("BossBarCompass.west", "&a&lW");
			bossBarCompassTarget = config.getString("BossBarCompass.target", "&c&l⬤");
			bossBarCompassTargetAbove = config.getString("BossBarCompass.targetAbove", "&c&l⬆");
			bossBarCompassTargetBelow = config.getString("BossBarCompass.targetBelow", "&c&l⬇");
			bossBarCompassTargetOffset = config.getInt("BossBarCompass.targetOffset", 2);
			bossBarCompassSeparator = config.getString("BossBarCompass.separator", "&f&m ");
			bossBarCompassSeparatorLength = config.getInt("BossBarCompass.separatorLength", 15);
			bossBarCompassTotalLength = config.getInt("BossBarCompass.totalLength", 40);
			bossBarCompassPrefix = config.getString("BossBarCompass.prefix", "");
			bossBarCompassSuffix = config.getString("BossBarCompass.suffix", "");
		}

		updateCheckerEnabled = config.getBoolean("updateCheckerEnabled", true);
		updateCheckerPermissionOnly = config.getBoolean("updateCheckerPermissionOnly", false);
		saveOnQuit = config.getBoolean("saveOnQuit", true);
		maxQuitTime = config.getLong("maxQuitTime", 3600L);
		// InactivityTimer reads these two values on each run of its task. With the default of 300,
		// a player last updated 299999 ms ago gives 299 after integer division and is kept, while
		// 300000 ms gives 300 and is removed.
		inactivityTimerEnabled = config.getBoolean("InactivityTimer.enabled", true);
		maxInactivity = config.getLong("InactivityTimer.maxInactivitySeconds", 300L);
		disableHungerWhenActive = config.getBoolean("disableHungerWhenActive", false);
		startOnDeath = config.getBoolean("startOnRespawn", false);
		startOnDeathWorldReentry = config.getBoolean("startOnDeathWorldReentry", false);
		continueOnRespawn = config.getBoolean("continueOnRespawn", false);
		teleportConnectionDistance = config.getDouble("teleportConnectionDistance", 0D);

		compassItemEnabled = config.getBoolean("CompassItem.enabled", false);
		giveCompass = config.getBoolean("CompassItem.giveCompass", true);
		compassItemName = StringUtil.translate(config.getString("CompassItem.name", "&eGPS Compass"));
		// Uses the configured list when the key exists, and otherwise a two-line default. Each
		// line goes through StringUtil.translate, so the stored list holds translated text.
		compassItemLore = (config.contains("CompassItem.lore") ? config.getStringList("CompassItem.lore") : Arrays.asList("", "&7Points towards the next location.")).stream()
				.map(StringUtil::translate)
				.collect(Collectors.toList());

		// True when decimalFormat is GERMAN in any letter case, and also when the key is missing
		// because the default is GERMAN; any other value, such as ENGLISH, gives false.
		germanLocale = config.getString("decimalFormat", "GERMAN").equalsIgnoreCase("GERMAN");
	}

	/**
	 * If GPS usage is disabled, it will be enabled and vice-versa.
	 */
	public void toggleGPSUsage() {
		// loadVariables never touches this flag, so a config reload keeps the current toggled
		// state; it starts false.
		disableGPSUsage = !disableGPSUsage;
	}

	public Map<Integer, ArmorStand> getStandMap() {
		return standMap;
	}

	public boolean isDisableGPSUsage() {
		return disableGPSUsage;
	}

	public Material getMaterial() {
		return material;
	}

	public byte getData() {
		return data;
	}

	public double getArrowDensity() {
		return arrowDensity;
	}

	public double getArrowLength() {
		return arrowLength;
	}

	public double getHeadLength() {
		return headLength;
	}

	public double getHeadOffset() {
		return headOffset;
	}

	public String getArrowName() {
		return arrowName;
	}

	public boolean isUseActionbar() {
		return useActionbar;
	}

	public double getDefaultHorizontalOffset() {
		return defaultHorizontalOffset;
	}

	public double getDefaultVerticalOffset() {
		return defaultVerticalOffset;
	}

	public double getMinHorizontalOffset() {
		return minHorizontalOffset;
	}

	public double getMaxHorizontalOffset() {
		return maxHorizontalOffset;
	}

	public double getMinVerticalOffset() {
		return minVerticalOffset;
	}

	public double getMaxVerticalOffset() {
		return maxVerticalOffset;
	}

	public double getParticleDensity() {
		return particleDensity;
	}

	public double getParticleRenderDistance() {
		return particleRenderDistance;
	}

	public long getParticleUpdateRate() {
		return particleUpdateRate;
	}

	public Float[] getLineColor() {
		return lineColor;
	}

	public Float[] getConnectedColor() {
		return connectedColor;
	}

	public Float[] getDefaultPointColor() {
		return defaultPointColor;
	}

	public Float[] getSelectedPointColor() {
		return selectedPointColor;
	}

	public Float[] getClosestPointColor() {
		return closestPointColor;
	}

	public Float[] getParticleArrowColor() {
		return particleArrowColor;
	}

	public double getMaxDistanceToEntry() {
		return maxDistanceToEntry;
	}

	/**
	 * The next loadVariables call replaces this value with the configured maxDistanceToEntry, or
	 * with 50 when that key is absent.
	 */
	public void setMaxDistanceToEntry(double maxDistanceToEntry) {
		this.maxDistanceToEntry = maxDistanceToEntry;
	}

	public double getPointUpdateDistance() {
		return pointUpdateDistance;
	}

	public double getSelectionMaxDistance() {
		return selectionMaxDistance;
	}

	public long getGpsUpdateInterval() {
		return gpsUpdateInterval;
	}

	public boolean isShowForOwnerOnly() {
		return showForOwnerOnly;
	}

	public boolean isDisableArrow() {
		return disableArrow;
	}

	public boolean isAutoShow() {
		return autoShow;
	}

	public double getPlayerPathOffset() {
		return playerPathOffset;
	}

	public boolean isParticleArrow() {
		return particleArrow;
	}

	public boolean isParticleArrow3D() {
		return particleArrow3D;
	}

	public boolean isResourcePackArrow() {
		return resourcePackArrow;
	}

	public Material getResourcePackArrowMaterial() {
		return resourcePackArrowMaterial;
	}

	public short getResourcePackArrowDurability() {
		return resourcePackArrowDurability;
	}

	public int getResourcePackCustomModelData() {
		return resourcePackCustomModelData;
	}

	public boolean isBossBarEnabled() {
		return bossBarEnabled;
	}

	public BarColor getBossBarColor() {
		return bossBarColor;
	}

	public BarStyle getBossBarStyle() {
		return bossBarStyle;
	}

	public String getBossBarMessage() {
		return bossBarMessage;
	}

	public boolean isBossBarCompassEnabled() {
		return bossBarCompassEnabled;
	}

	public String getBossBarCompassNorth() {
		return bossBarCompassNorth;
	}

	public String getBossBarCompassEast() {
		return bossBarCompassEast;
	}

	public String getBossBarCompassSouth() {
		return bossBarCompassSouth;
	}

	public String getBossBarCompassWest() {
		return bossBarCompassWest;
	}

	public String getBossBarCompassTarget() {
		return bossBarCompassTarget;
	}

	public String getBossBarCompassTargetAbove() {
		return bossBarCompassTargetAbove;
	}

	public String getBossBarCompassTargetBelow() {
		return bossBarCompassTargetBelow;
	}

	public int getBossBarCompassTargetOffset() {
		return bossBarCompassTargetOffset;
	}

	public String getBossBarCompassSeparator() {
		return bossBarCompassSeparator;
	}

	public int getBossBarCompassSeparatorLength() {
		return bossBarCompassSeparatorLength;
	}

	public int getBossBarCompassTotalLength() {
		return bossBarCompassTotalLength;
	}

	public String getBossBarCompassPrefix() {
		return bossBarCompassPrefix;
	}

	public String getBossBarCompassSuffix() {
		return bossBarCompassSuffix;
	}

	public boolean isUpdateCheckerEnabled() {
		return updateCheckerEnabled;
	}

	public boolean isUpdateCheckerPermissionOnly() {
		return updateCheckerPermissionOnly;
	}

	public boolean isSaveOnQuit() {
		return saveOnQuit;
	}

	public long getMaxQuitTime() {
		return maxQuitTime;
	}

	public boolean isInactivityTimerEnabled() {
		return inactivityTimerEnabled;
	}

	public long getMaxInactivity() {
		return maxInactivity;
	}

	public boolean isDisableHungerWhenActive() {
		return disableHungerWhenActive;
	}

	public boolean isFixedArrowHeight() {
		return fixedArrowHeight;
	}

	public boolean isStartOnDeath() {
		return startOnDeath;
	}

	public boolean isStartOnDeathWorldReentry() {
		return startOnDeathWorldReentry;
	}

	public boolean isContinueOnRespawn() {
		return continueOnRespawn;
	}

	public double getTeleportConnectionDistance() {
		return teleportConnectionDistance;
	}

	public boolean isCompassItemEnabled() {
		return compassItemEnabled;
	}

	public boolean isGiveCompass() {
		return giveCompass;
	}

	public String getCompassItemName() {
		return compassItemName;
	}

	public List<String> getCompassItemLore() {
		return compassItemLore;
	}

	public boolean isGermanLocale() {
		return germanLocale;
	}
}
