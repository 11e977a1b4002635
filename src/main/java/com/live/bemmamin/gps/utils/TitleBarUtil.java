/*
 * Shows a title and subtitle parsed from "<title,fadeIn,stay,fadeOut>title<subtitle>subtitle".
 * When the version string names none of 1.8, 1.9 and 1.10, it uses Bukkit's sendTitle. On those
 * versions, the static block looks up server-internal packet classes once by reflection.
 * sendTitleBar then builds title, subtitle and timing packets and sends them through the player's
 * connection. A failed lookup sets errored, and from then on the reflective path does nothing.
 */
package com.live.bemmamin.gps.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class TitleBarUtil {

    /**
     * Set when the reflective setup fails; checked before any packet is built.
     */
    private static boolean errored = false;
    private static Class<?> packet;
    private static Constructor<?> packetPlayOutTitle;
    private static Constructor<?> post1_8_Chat;
    private static Constructor<?> playOut1_8;
    private static Object title1_8;
    private static Object subtitle1_8;
    private static Method chat1_8;

    static {
        try {
            if (Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10").anyMatch(Bukkit.getVersion()::contains)) {
                packetPlayOutTitle = getNmsClass("PacketPlayOutTitle").getConstructor(int.class, int.class, int.class);
                packet = getNmsClass("Packet");

                // On v1_8_R1 the serializer and the action enum are looked up as top-level
                // classes. Other 1.8 builds turn JSON into a component with ChatSerializer.a,
                // while 1.9 and 1.10 wrap plain text in ChatComponentText.
                if (!getServerVersion().equalsIgnoreCase("v1_8_R1")) {
                    if (!Bukkit.getVersion().contains("1.8")) {
                        post1_8_Chat = getNmsClass("ChatComponentText").getConstructor(String.class);
                    } else {
                        chat1_8 = getNmsClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class);
                    }

                    title1_8 = getNmsClass("PacketPlayOutTitle$EnumTitleAction").getField("TITLE").get(null);
                    subtitle1_8 = getNmsClass("PacketPlayOutTitle$EnumTitleAction").getField("SUBTITLE").get(null);
                    playOut1_8 = getNmsClass("PacketPlayOutTitle").getConstructor(getNmsClass("PacketPlayOutTitle$EnumTitleAction"),
                            getNmsClass("IChatBaseComponent"));
                } else {
                    // v1_8_R1 server
                    chat1_8 = getNmsClass("ChatSerializer").getMethod("a", String.class);
                    title1_8 = getNmsClass("EnumTitleAction").getField("TITLE").get(null);
                    subtitle1_8 = getNmsClass("EnumTitleAction").getField("SUBTITLE").get(null);
                    playOut1_8 = getNmsClass("PacketPlayOutTitle").getConstructor(getNmsClass("EnumTitleAction"),
                            getNmsClass("IChatBaseComponent"));
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | NoSuchFieldException e) {
            // With a null player, msgSend sends this to the console.
            StringUtil.msgSend(null, "&7[&cGPS&7] &cCouldn't initialize title constants.");
            errored = true;
            e.printStackTrace();
        }
    }

    public static void sendTitleBar(Player player, String message) {
        if (player == null || message == null) {
            return;
        }

        // Requires text starting with "<title," and containing ">", as msgSend's pattern ensures.
        // Example: "<title,10,70,20>Hi<Subtitle>There" gives fadeIn 10, stay 70, fadeOut 20, title
        // "Hi" and subtitle "There"; the subtitle split ignores case.
        String[] split = message.substring(message.indexOf(">") + 1).split("(?i)<Subtitle>");
        String stats = message.substring("<title,".length(), message.indexOf(">"));

        String title = split[0];
        String subtitle = split.length > 1 ? split[1] : "";

        int fadeIn = Integer.parseInt(stats.substring(0, stats.indexOf(",")));
        int stay = Integer.parseInt(stats.substring(stats.indexOf(",") + 1, stats.lastIndexOf(",")));
        int fadeOut = Integer.parseInt(stats.substring(stats.lastIndexOf(",") + 1));

        // post 1.11
        if (Stream.of("(MC: 1.8", "(MC: 1.9", "(MC: 1.10").noneMatch(Bukkit.getVersion()::contains)) {
            player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
            return;
        }

        //pre 1.11
        if (errored) {
            return;
        }

        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            Object playerConnection = handle.getClass().getField("playerConnection").get(handle);

            // An empty title or subtitle sends no packet of its own.
            if (!title.isEmpty()) {
                playerConnection.getClass().getMethod("sendPacket", packet).invoke(playerConnection,
                        playOut1_8.newInstance(title1_8, (!Bukkit.getVersion().contains("1.8")
                                ? post1_8_Chat.newInstance(title)
                                : chat1_8.invoke(null, "{'text': '" + escapeJson(title) + "'}"))));
            }

            if (!subtitle.isEmpty()) {
                playerConnection.getClass().getMethod("sendPacket", packet).invoke(playerConnection,
                        playOut1_8.newInstance(subtitle1_8, (!Bukkit.getVersion().contains("1.8")
                                ? post1_8_Chat.newInstance(subtitle)
                                : chat1_8.invoke(null, "{'text': '" + escapeJson(subtitle) + "'}"))));
            }

            // The timing packet is sent last, after any title and subtitle packets.
            playerConnection.getClass().getMethod("sendPacket", packet).invoke(playerConnection,
                    packetPlayOutTitle.newInstance(fadeIn, stay, fadeOut));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes text for a single-quoted JSON string
    private static String escapeJson(String text) {
        // Backslashes are escaped first so the ones added before quotes are not doubled; it's
        // becomes it\'s.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Builds net.minecraft.server.<version>.<name> from the fourth dotted part of the server's
     * package, e.g. v1_8_R3. Any Throwable is rethrown unchanged.
     */
    private static Class<?> getNmsClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName("net.minecraft.server."
                    + Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3] + "." + name);
        } catch (final Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Because of erasure the cast is unchecked, so t is thrown as is without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow(t); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    private static String getServerVersion() {
        // Drops the 23 characters of "org.bukkit.craftbukkit.", leaving e.g. "v1_8_R1".
        return Bukkit.getServer().getClass().getPackage().getName().substring(23);
    }
}
