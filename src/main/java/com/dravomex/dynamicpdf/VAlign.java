/*
 * Three vertical alignment constants valued 1 to 3; the private constructor allows no others.
 */
package com.dravomex.dynamicpdf;

public final class VAlign extends Enums {
	public static final VAlign TOP = new VAlign(1);
	public static final VAlign CENTER = new VAlign(2);
	public static final VAlign BOTTOM = new VAlign(3);

	private VAlign(int value) {
		super(value);
	}
}
