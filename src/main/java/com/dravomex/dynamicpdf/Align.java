/*
 * Alignment constants left, center and right, valued 1, 2 and 3.
 */
package com.dravomex.dynamicpdf;

public final class Align extends Enums {
	public static final Align LEFT = new Align(1);
	public static final Align CENTER = new Align(2);
	public static final Align RIGHT = new Align(3);

	private Align(int value) {
		super(value);
	}
}
