package com.live.bemmamin.gps;

/**
 * Holds the plugin's shared enums; the constants carry no fields or behaviour.
 */
public class Enums {

	/**
	 * Enum of possible offset direction.
	 */
	public enum OffsetDirection {
		AWAY,
		TOWARDS,
		UP,
		DOWN
	}

	/**
	 * Enum of possible component types.
	 */
	public enum ComponentType {
		SHAFT_PART, //Shaft part of the arrow.
		HEAD_PART_LEFT, //Left part of the arrow head.
		RESOURCE_PACK_PART, //Resource pack part of the arrow.
		HEAD_PART_RIGHT //Right part of the arrow head.
	}
}
