package com.dalnovia.utils;

public class ColorGenerator {

	public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
			0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
			0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65, 0xffa1887f });

	private final int[] colors;

	private ColorGenerator(int[] colors) {
		this.colors = colors;
	}

	/** The same key always gets the same colour of the palette. */
	public int getColor(Object key) {
		// floorMod keeps the index within 0..11 even for a negative hash code; a null key throws.
		return colors[Math.floorMod(key.hashCode(), colors.length)];
	}
}
