/*
 * Keeps one shared instance whose constructor reads messages.yml at once. load writes the header,
 * calls add for each key with its default text, keeps the three prefixes as plain strings, wraps
 * every other value in a Message, then saves. Callers get texts through getInstance and the
 * getters. reload swaps in a fresh instance, so a Message fetched before a reload stays the old
 * object.
 */
package com.live.bemmamin.gps.files;

import java.util.Arrays;
import java.util.List;

/**
 * The texts the plugin sends. Keys missing from messages.yml are added with their default text,
 * and texts already in the file are kept.
 */
public final class MessagesFile extends FileHandler {

    /**
     * The single instance, null until getInstance first runs; reload replaces it.
     */
    private static MessagesFile file;

    /**
     * The three prefixes are raw texts, unlike the fields below, which are Message objects.
     */
    private String prefix;
    /**
     * Read from ConfiguratorPrefix; the configurator defaults refer to it as %confPrefix%.
     */
    private String configuratorPrefix;
    /**
     * Read from AdminPrefix; the admin defaults refer to it as %adminPrefix%.
     */
    private String adminPrefix;
    /**
     * load sets each Message field from the key that spells its name with a capital first letter,
     * e.g. noCommands from NoCommands.
     */
    private Message noCommands;
    private Message invalidPermission;
    private Message playerOnly;
    private Message invalidArgs;
    private Message helpGPS;
    private Message helpCompass;
    private Message unknownPoint;
    private Message unknownPlayer;
    private Message gpsUsageDisabled;
    private Message compassUsageDisabled;
    private Message toggledOff;
    private Message toggledOn;
    private Message startedGPS;
    private Message startedCompass;
    private Message startedGPSPlayer;
    private Message startedCompassPlayer;
    private Message startedCompassOnRespawn;
    private Message stoppedGPS;
    private Message stoppedCompass;
    private Message stoppedGPSPlayer;
    private Message stoppedCompassPlayer;
    private Message notStarted;
    private Message noPath;
    private Message arrowDisabled;
    private Message moveModeEnabled;
    private Message moveModeDisabled;
    private Message noEntry;
    private Message cantReachDestination;
    private Message cantGiveCompassItem;
    private Message destinationReached;
    private Message maxInactivity;
    private Message resuming;
    private Message ended;
    private Message invalidPoint;
    private Message editorInactive;
    private Message invalidArgsConf;
    private Message noPointSelected;
    private Message noPointsNearby;
    private Message noPointInEyeSight;
    private Message locationsHasPoint;
    private Message pointExists;
    private Message pointCreated;
    private Message pointDeleted;
    private Message movedPoint;
    private Message teleportedToPoint;
    private Message selectedPoint;
    private Message connectedPoint;
    private Message disconnectedPoint;
    private Message alreadyConnected;
    private Message notConnected;
    private Message cantConnectSame;
    private Message cantDisconnectSame;
    private Message addedStick;
    private Message toggleEditor;
    private Message toggleAutoConnect;
    private Message attributeAdded;
    private Message attributeRemoved;
    private Message invalidAttributeValue;
    private Message unknownAttribute;
    private Message noActiveGPSes;
    private Message stoppedAll;
    private Message cleanUpSuccess;
    private Message pluginReload;
    private Message configReload;
    private Message usageEnabled;
    private Message usageDisabled;

    /**
     * Private, so getInstance and reload are the only ways to build one, and each build reads the
     * file through load straight away.
     */
    private MessagesFile() {
        super("messages.yml");
        load();
    }

    /**
     * Assigns every field anew each time it runs, overriding the FileHandler method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void load() {
        // Set before any key is added, so it is in place when save runs at the end of load.
        setHeader(
                "This file holds every message the GPS sends.",
                "",
                "Colour codes use '&', and '&#RRGGBB' gives a hex colour.",
                "%prefix%, %confPrefix% and %adminPrefix% are replaced by the prefixes below.",
                "A text starting with <actionbar> is shown in the action bar.",
                "A text starting with <title,fadeIn,stay,fadeOut> is shown as a title, times in ticks;",
                "<subtitle> starts its subtitle, as in <title,10,70,20>Title<subtitle>Subtitle.",
                "A text holding [\" or \"] is read as a JSON chat component, as in [\"\",{\"text\":\"Hi\"}].",
                "An empty text is not sent.",
                ""
        );

        // Cast to String because add returns Object; a prefix stored in the file as a list or a
        // number makes this cast throw ClassCastException and stops the load.
        prefix = (String) add("Prefix", "&7[&eGPS&7]");
        configuratorPrefix = (String) add("ConfiguratorPrefix", "&7[&eGPS Configurator&7]");
        adminPrefix = (String) add("AdminPrefix", "&7[&cGPS Admin&7]");

        // add's result goes straight into the Message constructor, so whatever type the file holds
        // under the key reaches Message unchanged.
        noCommands = new Message(add("NoCommands", "%prefix% &cYou don't have permission to use this command."));
        invalidPermission = new Message(add("InvalidPermission", "%prefix% &cYou don't have permission to do that."));
        playerOnly = new Message(add("PlayerOnly", "%prefix% &cOnly players can do that."));
        invalidArgs = new Message(add("InvalidArgs", "%prefix% &cInvalid arguments."));
        // The help texts default to lists rather than one string. The List cast checks only the
        // outer type and leaves the element type unchecked, which is what the suppressed warning
        // covers, so entries that are not strings pass here unnoticed.
        helpGPS = new Message((List<String>) add("HelpGPS", Arrays.asList(
                "&9&m&l----------------------------------",
                " &7&l\u25CF &e/gps <point> &7- Start the GPS to a point.",
                " &7&l\u25CF &e/gps start <point> [point|player] &7- Start the GPS, from a point or for a player.",
                " &7&l\u25CF &e/gps start <point> <point> <player> &7- Start the GPS between two points for a player.",
                " &7&l\u25CF &e/gps stop [player] &7- Stop the GPS.",
                " &7&l\u25CF &e/gps move &7- Scroll to move the arrow, sneak to move it up or down.",
                " &7&l\u25CF &e/gps show &7- Show the path with particles.",
                " &7&l\u25CF &e/gps list [page] &7- List all points.",
                " &7&l\u25CF &e/gps toggle &7- Turn the GPS off or on for you.",
                "&9&m&l----------------------------------")));
        // Same list handling as HelpGPS; the defaults describe both a point form and an x y z form
        // of /compass start.
        helpCompass = new Message((List<String>) add("HelpCompass", Arrays.asList(
                "&9&m&l----------------------------------",
                " &7&l\u25CF &e/compass <point> &7- Point the compass to a point.",
                " &7&l\u25CF &e/compass start <point> [player] &7- Start the compass, for you or a player.",
                " &7&l\u25CF &e/compass start <x> <y> <z> [player] &7- Start the compass to coordinates.",
                " &7&l\u25CF &e/compass stop [player] &7- Stop the compass.",
                " &7&l\u25CF &e/compass show &7- Show the way with particles.",
                " &7&l\u25CF &e/compass toggle &7- Turn the GPS off or on for you.",
                "&9&m&l----------------------------------")));
        // Its default answers a point name that matches no point.
        unknownPoint = new Message(add("UnknownPoint", "%prefix% &cThere is no point with that name."));
        // Its default covers both an unknown and an offline player.
        unknownPlayer = new Message(add("UnknownPlayer", "%prefix% &cThat player is unknown or offline."));
        gpsUsageDisabled = new Message(add("GpsUsageDisabled", "%prefix% &cThe GPS is disabled at the moment."));
        compassUsageDisabled = new Message(add("CompassUsageDisabled", "%prefix% &cThe compass is disabled at the moment."));
        // Its default points players to /gps toggle to turn the GPS back on.
        toggledOff = new Message(add("ToggledOff", "%prefix% &cThe GPS is toggled off. Use &e/gps toggle &cto turn it on."));
        toggledOn = new Message(add("ToggledOn", "%prefix% &aThe GPS is toggled on."));
        startedGPS = new Message(add("StartedGPS", "%prefix% &aGPS started. Follow the arrow!"));
        startedCompass = new Message(add("StartedCompass", "%prefix% &aCompass started. Follow the arrow!"));
        // The default holds a %player% placeholder for the other player's name; the compass and
        // stopped variants below use it the same way.
        startedGPSPlayer = new Message(add("StartedGPSPlayer", "%prefix% &aStarted the GPS for &e%player%&a."));
        startedCompassPlayer = new Message(add("StartedCompassPlayer", "%prefix% &aStarted the compass for &e%player%&a."));
        startedCompassOnRespawn = new Message(add("StartedCompassOnRespawn", "%prefix% &aThe compass leads you back to where you died."));
        stoppedGPS = new Message(add("StoppedGPS", "%prefix% &aGPS stopped."));
        stoppedCompass = new Message(add("StoppedCompass", "%prefix% &aCompass stopped."));
        stoppedGPSPlayer = new Message(add("StoppedGPSPlayer", "%prefix% &aStopped the GPS of &e%player%&a."));
        stoppedCompassPlayer = new Message(add("StoppedCompassPlayer", "%prefix% &aStopped the compass of &e%player%&a."));
        // Shares its wording with NoActiveGPSes but uses the player prefix.
        notStarted = new Message(add("NotStarted", "%prefix% &cNo GPS is running."));
        noPath = new Message(add("NoPath", "%prefix% &cThere is no path to show."));
        arrowDisabled = new Message(add("ArrowDisabled", "%prefix% &cThe arrow is disabled."));
        // Its default explains the controls: scrolling moves the arrow, and sneaking while
        // scrolling raises or lowers it.
        moveModeEnabled = new Message(add("MoveModeEnabled", "%prefix% &aMove mode on: scroll to move the arrow, sneak and scroll to raise or lower it."));
        moveModeDisabled = new Message(add("MoveModeDisabled", "%prefix% &aMove mode off."));
        noEntry = new Message(add("NoEntry", "%prefix% &cThere is no point near you to start from."));
        cantReachDestination = new Message(add("CantReachDestination", "%prefix% &cThe destination can't be reached from here."));
        // Its default asks the player to free an inventory slot for the compass item.
        cantGiveCompassItem = new Message(add("CantGiveCompassItem", "%prefix% &cMake room in your inventory for the GPS compass."));
        destinationReached = new Message(add("DestinationReached", "%prefix% &aYou have reached your destination."));
        maxInactivity = new Message(add("MaxInactivity", "%prefix% &cThe GPS stopped because you did not move for too long."));
        resuming = new Message(add("Resuming", "%prefix% &aResuming your GPS."));
        ended = new Message(add("Ended", "%prefix% &cYour GPS ended while you were away."));
        // %point% stands for the point's name; the default says such a point needs a world,x,y,z
        // location.
        invalidPoint = new Message(add("InvalidPoint", "%prefix% &cThe point &e%point% &chas no valid world,x,y,z location and is skipped."));
        // From here the configurator texts use %confPrefix% instead of %prefix%.
        editorInactive = new Message(add("EditorInactive", "%confPrefix% &cThe editor is off. Use &e/gpsc editor &cfirst."));
        invalidArgsConf = new Message(add("InvalidArgsConf", "%confPrefix% &cInvalid arguments. See &e/gpsc help&c."));
        noPointSelected = new Message(add("NoPointSelected", "%confPrefix% &cSelect a point first."));
        noPointsNearby = new Message(add("NoPointsNearby", "%confPrefix% &cThere is no point near you."));
        // Its default covers both cases: no point and no block in sight.
        noPointInEyeSight = new Message(add("NoPointInEyeSight", "%confPrefix% &cThere is no point or block in sight."));
        locationsHasPoint = new Message(add("LocationsHasPoint", "%confPrefix% &cThere is a point here already."));
        pointExists = new Message(add("PointExists", "%confPrefix% &cA point with that name exists already."));
        pointCreated = new Message(add("PointCreated", "%confPrefix% &aPoint created."));
        pointDeleted = new Message(add("PointDeleted", "%confPrefix% &aPoint deleted."));
        movedPoint = new Message(add("MovedPoint", "%confPrefix% &aThe selected point moved to your location."));
        teleportedToPoint = new Message(add("TeleportedToPoint", "%confPrefix% &aTeleported to the point."));
        // %selected% names the selected point; the connect and disconnect defaults add %closest%
        // for the other point.
        selectedPoint = new Message(add("SelectedPoint", "%confPrefix% &aSelected point &e%selected%&a."));
        connectedPoint = new Message(add("ConnectedPoint", "%confPrefix% &aConnected &e%selected% &ato &e%closest%&a."));
        disconnectedPoint = new Message(add("DisconnectedPoint", "%confPrefix% &aDisconnected &e%selected% &afrom &e%closest%&a."));
        alreadyConnected = new Message(add("AlreadyConnected", "%confPrefix% &cThese points are connected already."));
        notConnected = new Message(add("NotConnected", "%confPrefix% &cThese points are not connected."));
        cantConnectSame = new Message(add("CantConnectSame", "%confPrefix% &cA point can't be connected to itself."));
        cantDisconnectSame = new Message(add("CantDisconnectSame", "%confPrefix% &cA point can't be disconnected from itself."));
        addedStick = new Message(add("AddedStick", "%confPrefix% &aHere is your configurator stick."));
        // Both toggle defaults carry %state%: ToggleEditor shows it bare, ToggleAutoConnect in
        // yellow.
        toggleEditor = new Message(add("ToggleEditor", "%confPrefix% &aEditor %state%."));
        toggleAutoConnect = new Message(add("ToggleAutoConnect", "%confPrefix% &aAuto-connect: &e%state%&a."));
        attributeAdded = new Message(add("AttributeAdded", "%confPrefix% &aAttribute set."));
        attributeRemoved = new Message(add("AttributeRemoved", "%confPrefix% &aAttribute removed."));
        invalidAttributeValue = new Message(add("InvalidAttributeValue", "%confPrefix% &cInvalid value for that attribute."));
        unknownAttribute = new Message(add("UnknownAttribute", "%confPrefix% &cUnknown attribute."));
        // The admin texts use %adminPrefix%, except PluginReload, which is worded for a player
        // whose GPS a reload stopped and so keeps %prefix%.
        noActiveGPSes = new Message(add("NoActiveGPSes", "%adminPrefix% &cNo GPS is running."));
        stoppedAll = new Message(add("StoppedAll", "%adminPrefix% &aStopped every GPS."));
        cleanUpSuccess = new Message(add("CleanUpSuccess", "%adminPrefix% &aRemoved the leftover GPS stands."));
        pluginReload = new Message(add("PluginReload", "%prefix% &cYour GPS stopped because the plugin is reloading."));
        configReload = new Message(add("ConfigReload", "%adminPrefix% &aConfiguration reloaded."));
        usageEnabled = new Message(add("UsageEnabled", "%adminPrefix% &aGPS usage enabled."));
        usageDisabled = new Message(add("UsageDisabled", "%adminPrefix% &cGPS usage disabled."));

        // Runs after the last add, so the defaults filled in above are written to messages.yml
        // along with the texts already there.
        save();
    }

    /**
     * Created lazily; reload builds a new instance that rereads messages.yml from disk.
     */
    public static MessagesFile getInstance() {
        // The first call builds and loads the instance; later calls return it without rereading
        // the file.
        file = file == null ? new MessagesFile() : file;
        return file;
    }

    public static void reload() {
        // Always builds a new instance, rereading messages.yml; Message objects fetched earlier
        // keep their old texts, so callers should fetch them again after a reload.
        file = new MessagesFile();
    }

    /**
     * Returns the prefix text exactly as load read it, with no placeholder or colour handling
     * here.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * The configurator prefix as raw text.
     */
    public String getConfiguratorPrefix() {
        return configuratorPrefix;
    }

    /**
     * The admin prefix as raw text.
     */
    public String getAdminPrefix() {
        return adminPrefix;
    }

    /**
     * Every Message getter returns the object built by this instance's load; a reload leaves it
     * untouched and builds new ones in the new instance.
     */
    public Message getNoCommands() {
        return noCommands;
    }

    public Message getInvalidPermission() {
        return invalidPermission;
    }

    public Message getPlayerOnly() {
        return playerOnly;
    }

    public Message getInvalidArgs() {
        return invalidArgs;
    }

    /**
     * Built from the HelpGPS list, the help page for /gps.
     */
    public Message getHelpGPS() {
        return helpGPS;
    }

    /**
     * Built from the HelpCompass list, the help page for /compass.
     */
    public Message getHelpCompass() {
        return helpCompass;
    }

    public Message getUnknownPoint() {
        return unknownPoint;
    }

    public Message getUnknownPlayer() {
        return unknownPlayer;
    }

    public Message getGpsUsageDisabled() {
        return gpsUsageDisabled;
    }

    public Message getCompassUsageDisabled() {
        return compassUsageDisabled;
    }

    public Message getToggledOff() {
        return toggledOff;
    }

    public Message getToggledOn() {
        return toggledOn;
    }

    public Message getStartedGPS() {
        return startedGPS;
    }

    public Message getStartedCompass() {
        return startedCompass;
    }

    /**
     * Its default names the other player through %player%.
     */
    public Message getStartedGPSPlayer() {
        return startedGPSPlayer;
    }

    public Message getStartedCompassPlayer() {
        return startedCompassPlayer;
    }

    public Message getStartedCompassOnRespawn() {
        return startedCompassOnRespawn;
    }

    public Message getStoppedGPS() {
        return stoppedGPS;
    }

    public Message getStoppedCompass() {
        return stoppedCompass;
    }

    /**
     * Like StoppedGPS, but its default names the other player through %player%.
     */
    public Message getStoppedGPSPlayer() {
        return stoppedGPSPlayer;
    }

    public Message getStoppedCompassPlayer() {
        return stoppedCompassPlayer;
    }

    public Message getNotStarted() {
        return notStarted;
    }

    public Message getNoPath() {
        return noPath;
    }

    public Message getArrowDisabled() {
        return arrowDisabled;
    }

    public Message getMoveModeEnabled() {
        return moveModeEnabled;
    }

    public Message getMoveModeDisabled() {
        return moveModeDisabled;
    }

    /**
     * Its default says there is no point near the player to start from.
     */
    public Message getNoEntry() {
        return noEntry;
    }

    public Message getCantReachDestination() {
        return cantReachDestination;
    }

    public Message getCantGiveCompassItem() {
        return cantGiveCompassItem;
    }

    public Message getDestinationReached() {
        return destinationReached;
    }

    public Message getMaxInactivity() {
        return maxInactivity;
    }

    public Message getResuming() {
        return resuming;
    }

    public Message getEnded() {
        return ended;
    }

    /**
     * Its default text carries %point%.
     */
    public Message getInvalidPoint() {
        return invalidPoint;
    }

    public Message getEditorInactive() {
        return editorInactive;
    }

    /**
     * Configurator variant of InvalidArgs; its default points to /gpsc help.
     */
    public Message getInvalidArgsConf() {
        return invalidArgsConf;
    }

    public Message getNoPointSelected() {
        return noPointSelected;
    }

    public Message getNoPointsNearby() {
        return noPointsNearby;
    }

    public Message getNoPointInEyeSight() {
        return noPointInEyeSight;
    }

    public Message getLocationsHasPoint() {
        return locationsHasPoint;
    }

    public Message getPointExists() {
        return pointExists;
    }

    public Message getPointCreated() {
        return pointCreated;
    }

    public Message getPointDeleted() {
        return pointDeleted;
    }

    public Message getMovedPoint() {
        return movedPoint;
    }

    public Message getTeleportedToPoint() {
        return teleportedToPoint;
    }

    /**
     * Its default text carries %selected%.
     */
    public Message getSelectedPoint() {
        return selectedPoint;
    }

    /**
     * Its default text carries %selected% and %closest%.
     */
    public Message getConnectedPoint() {
        return connectedPoint;
    }

    public Message getDisconnectedPoint() {
        return disconnectedPoint;
    }

    public Message getAlreadyConnected() {
        return alreadyConnected;
    }

    public Message getNotConnected() {
        return notConnected;
    }

    public Message getCantConnectSame() {
        return cantConnectSame;
    }

    public Message getCantDisconnectSame() {
        return cantDisconnectSame;
    }

    public Message getAddedStick() {
        return addedStick;
    }

    /**
     * Its default text carries %state%.
     */
    public Message getToggleEditor() {
        return toggleEditor;
    }

    public Message getToggleAutoConnect() {
        return toggleAutoConnect;
    }

    public Message getAttributeAdded() {
        return attributeAdded;
    }

    public Message getAttributeRemoved() {
        return attributeRemoved;
    }

    public Message getInvalidAttributeValue() {
        return invalidAttributeValue;
    }

    public Message getUnknownAttribute() {
        return unknownAttribute;
    }

    /**
     * Its default uses %adminPrefix%, like the other admin texts below.
     */
    public Message getNoActiveGPSes() {
        return noActiveGPSes;
    }

    public Message getStoppedAll() {
        return stoppedAll;
    }

    public Message getCleanUpSuccess() {
        return cleanUpSuccess;
    }

    /**
     * Its default starts with %prefix%, not %adminPrefix%.
     */
    public Message getPluginReload() {
        return pluginReload;
    }

    public Message getConfigReload() {
        return configReload;
    }

    public Message getUsageEnabled() {
        return usageEnabled;
    }

    /**
     * The last getter; a new key needs its own field, an add call in load and a getter like this
     * one.
     */
    public Message getUsageDisabled() {
        return usageDisabled;
    }
}
