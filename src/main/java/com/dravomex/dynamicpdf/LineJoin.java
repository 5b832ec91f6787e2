/*
 * Line join constants valued 0 to 2; the private constructor keeps these three the only instances.
 */
package com.dravomex.dynamicpdf;

// the shape of the corners of stroked paths; the value is the PDF line join style (j operator)
public final class LineJoin extends Enums {
	public static final LineJoin MITER = new LineJoin(0);
	public static final LineJoin ROUND = new LineJoin(1);
	public static final LineJoin BEVEL = new LineJoin(2);

	private LineJoin(int value) {
		super(value);
	}
}
