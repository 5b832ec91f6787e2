/*
 * Line cap constants valued 0 to 2; the private constructor keeps these three the only instances.
 */
package com.dravomex.dynamicpdf;

// the shape of the ends of stroked lines; the value is the PDF line cap style (J operator)
public final class LineCap extends Enums {
	public static final LineCap BUTT = new LineCap(0);
	public static final LineCap ROUND = new LineCap(1);
	public static final LineCap PROJECTING_SQUARE = new LineCap(2);

	private LineCap(int value) {
		super(value);
	}
}
