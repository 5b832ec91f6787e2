/*
 * Adds nothing to Axis; the subtype lets series require a vertical axis in that slot.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

// the vertical axis of a plot area
public class YAxis extends Axis {
	public YAxis(float min, float max, float interval, float scale) {
		super(min, max, interval, scale);
	}
}
