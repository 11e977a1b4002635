/*
 * Sets or removes one per-point setting (name, update distance, message, flags, permission or
 * sound) on the player's selected point in the points file. onCommand matches args[1] against the
 * aliases in the nested Attributes enum. Two arguments clear the setting; more arguments set it,
 * after a check per attribute that the value is well formed. Each successful change saves the
 * file, reloads the points into GPSManager and refreshes the dynmap layer when one is present. Tab
 * completion reads the attribute from args[0] and the value from the later slots.
 */
package com.live.bemmamin.gps.commands.configurator;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.PluginPermission;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.commands.AbstractSubCommand;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.files.PointsFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.playerdata.ConfiguratorData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Attribute extends AbstractSubCommand {

    Attribute() {
        super("attribute", PluginPermission.GPS_CONFIGURATOR, true);
        super.addAliases("att", "ab", "a");
        super.setInvalidPermissionMessage(MessagesFile.getInstance().getNoCommands().toString());
    }

    @Override
    public void onCommand(Player player, String[] args) {
        ConfiguratorData data = ConfiguratorData.getConfiguratorData(player);
        PointsFile pointsFile = PointsFile.getInstance();

        if (!data.isEditorActivated()) {
            MessagesFile.getInstance().getEditorInactive().send(player);
            return;
        }

        if (data.getSelectedPoint() == null) {
            MessagesFile.getInstance().getNoPointSelected().send(player);
            return;
        }

        // The attribute is read from args[1] and its value from args[2] onward; args[0] is never
        // read here.
        if (args.length < 2) {
            MessagesFile.getInstance().getInvalidArgsConf().send(player);
            return;
        }

        // Exactly two arguments, such as "attribute perm", means no value was given, so the
        // matched attribute is cleared; any extra argument switches to setting it.
        boolean remove = args.length == 2;

        for (Attributes a : Attributes.values()) {
            if (a.isSpecifiedAttribute(args[1])) {
                if (remove) {
                    // Setting the key to null deletes it from the point's section, and the reload
                    // that follows makes GPSManager drop it as well.
                    pointsFile.getConfig().set("Points." + data.getSelectedPoint().getSection() + "." + a.getPath(), null);
                    pointsFile.save();
                    GPSManager.getInstance().loadConfigurationPoints();
                    if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
                    MessagesFile.getInstance().getAttributeRemoved().send(player);
                    return;
                }

                // args[2] exists here because the remove case has already returned, so there are
                // at least three arguments. The raw string is the default stored value and is
                // replaced below for the number, message and flag attributes.
                Object finalValue = args[2];

                switch (a) {
                    case PERMISSION:
                    case NAME:
                        // Name and permission take exactly one word, so "name Town Hall" gives
                        // four arguments and is rejected.
                        if (args.length != 3) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }
                        break;
                    case UPDATE_DISTANCE:
                        if (args.length != 3) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }
                        try {
                            // Stored as a Double, so "12.5" is written as the number 12.5 rather
                            // than as text; "far" fails to parse and nothing is written.
                            finalValue = Double.parseDouble((String) finalValue);
                        } catch (NumberFormatException e) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }
                        break;
                    case CUSTOM_MESSAGE:
                        // Joins every word after the attribute, so no length check applies:
                        // "message Turn left here" stores "Turn left here".
                        finalValue = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                        break;
                    case FLAG:
                        // Flags need an action keyword in args[2] and the flag itself in args[3],
                        // as in "flag add vip"; the keyword is compared in lower case.
                        if (args.length != 4 || !Arrays.asList("a", "add", "r", "rem", "remove").contains(((String) finalValue).toLowerCase())) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }

                        // a and add append the flag. The other accepted keywords fall through to
                        // removal, which drops every flag equal to args[3] ignoring case, so
                        // removing "VIP" from [vip, Vip, x] leaves [x].
                        if (Arrays.asList("a", "add").contains(((String) finalValue).toLowerCase())) { // add
                            // Appends to a copy of the point's current flags. distinct() is
                            // case-sensitive, so adding "VIP" to [vip] gives [vip, VIP], while
                            // adding "vip" leaves the list unchanged.
                            finalValue = Stream.concat(new ArrayList<>(data.getSelectedPoint().getFlags()).stream(), Stream.of(args[3])).distinct().collect(Collectors.toList());
                            break;
                        }

                        // remove
                        finalValue = new ArrayList<>(data.getSelectedPoint().getFlags()).stream().filter(s -> !s.equalsIgnoreCase(args[3])).collect(Collectors.toList());
                        break;
                    case SOUND:
                        if (args.length != 3) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }
                        try {
                            // Enum valueOf matches constant names exactly, including case. The
                            // parsed constant is discarded and the string as typed is what gets
                            // stored.
                            Sound.valueOf(((String) finalValue));
                        } catch (IllegalArgumentException e) {
                            MessagesFile.getInstance().getInvalidAttributeValue().send(player);
                            return;
                        }
                        break;
                }
                // Reached by every switch branch that did not return; the added message is sent
                // before the file is written.
                MessagesFile.getInstance().getAttributeAdded().send(player);
                // Replaces the whole value at the attribute's path; for flags this is the complete
                // new list, not just the change.
                pointsFile.getConfig().set("Points." + data.getSelectedPoint().getSection() + "." + a.getPath(), finalValue);
                pointsFile.save();
                if (Main.getDynmap() != null) Main.getDynmap().updateDynmapGPS();
                GPSManager.getInstance().loadConfigurationPoints();
                return;
            }
        }

        // Reached only when args[1] matched no alias of any attribute.
        MessagesFile.getInstance().getUnknownAttribute().send(player);
    }

    @Override
    public List<String> onTabComplete(Player player, String[] args) {
        // Suggests the config paths that start with the lowercased text typed so far.
        if (args.length == 1) { // main attributes
            return Stream.of(Attributes.values()).map(Attributes::getPath).filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        } else if (args.length == 2) { // values of attributes
            if (Attributes.UPDATE_DISTANCE.isSpecifiedAttribute(args[0])) { // update distance
                // Offers the configured default point update distance as a starting value.
                return Collections.singletonList(String.valueOf(Vars.getInstance().getPointUpdateDistance()));
            }

            if (Attributes.FLAG.isSpecifiedAttribute(args[0])) { // flags
                return Arrays.asList("add", "remove");
            }

            if (Attributes.SOUND.isSpecifiedAttribute(args[0])) {
                // Sound names are filtered case-insensitively against the partial value in
                // args[1].
                return Arrays.stream(Sound.values()).map(Enum::toString).filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
            }
        } else if (args.length == 3) { // values of attributes
            // After a flag action keyword, suggests the selected point's current flags for both
            // add and remove; with no point selected nothing is offered.
            if (Attributes.FLAG.isSpecifiedAttribute(args[0]) && Stream.of("a", "add", "r", "rem", "remove").anyMatch(s -> s.equalsIgnoreCase(args[1]))) { // flags
                Point point = ConfiguratorData.getConfiguratorData(player).getSelectedPoint();
                if (point != null) return point.getFlags();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Each constant pairs the config key written under the point's section with the lowercase
     * aliases a player may type.
     */
    private enum Attributes {
        NAME("name", "name", "n"),
        UPDATE_DISTANCE("updateDistance", "updatedistance", "updatedist", "udistance", "udist", "updist", "ud"),
        CUSTOM_MESSAGE("message", "message", "msg", "m"),
        FLAG("flags", "flags", "flag", "fl", "f"),
        PERMISSION("permission", "permission", "perm", "p"),
        SOUND("sound", "sound", "s");

        private final String path;
        private final List<String> identifiers;

        Attributes(String path, String... ids) {
            this.path = path;
            this.identifiers = Arrays.asList(ids);
        }

        boolean isSpecifiedAttribute(String toCheck) {
            // Lowercases the input before the lookup, so "UDist" matches UPDATE_DISTANCE; this
            // works only because every alias is stored in lower case.
            return identifiers.contains(toCheck.toLowerCase());
        }

        public String getPath() {
            return path;
        }
    }
}
