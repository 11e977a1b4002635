/*
 * Holds one or more text lines and sends each one through StringUtil.msgSend. replace maps every
 * line into a new Message and leaves this one unchanged.
 */
package com.live.bemmamin.gps.files;

import com.live.bemmamin.gps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

public class Message {

	private final List<String> messages = new ArrayList<>();

	/**
	 * The argument must be a String, or the cast throws.
	 */
	Message(Object message) {
		messages.add((String) message);
	}

	Message(List<String> messages) {
		this.messages.addAll(messages);
	}

	public Message replace(String target, Object replacement) {
		return new Message(new ArrayList<>(messages).stream()
				.map(line -> line.replace(target, String.valueOf(replacement)))
				.collect(Collectors.toList()));
	}

	public void send() {
		// Passes a null player to msgSend.
		send(null);
	}

	public void send(Player player) {
		messages.forEach(message -> StringUtil.msgSend(player, message));
	}

	@Override
	public String toString() {
		return String.join("\n", messages);
	}
}
