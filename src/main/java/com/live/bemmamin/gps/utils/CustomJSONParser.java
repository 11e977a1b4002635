package com.live.bemmamin.gps.utils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.chat.ComponentSerializer;

/**
 * Reads message texts written as JSON chat components, the format of /tellraw.
 */
public final class CustomJSONParser {

    /**
     * A JSON array such as ["",{"text":"Hi","color":"red"}] gives one component holding the
     * parts in order. Malformed JSON throws the serializer's JsonParseException.
     */
    public static BaseComponent parseMessage(String message) {
        return ComponentSerializer.deserialize(message);
    }
}
