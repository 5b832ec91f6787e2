/*
 * Chooses whether line layout stops once the lines fill the height or goes on through all of the
 * text.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Enums;

// how far TextLineList.calculateLines lays out the text
public final class LineMode extends Enums {
	// until the lines fill the height
	public static final LineMode FILL = new LineMode(1);
	// all of the text
	public static final LineMode ALL = new LineMode(2);

	private LineMode(int value) {
		super(value);
	}
}
