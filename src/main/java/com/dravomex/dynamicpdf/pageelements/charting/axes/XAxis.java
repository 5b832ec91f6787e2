/*
 * Adds nothing to Axis; the subtype lets series require a horizontal axis in that slot.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

// the horizontal axis of a plot area
public class XAxis extends Axis {
	public XAxis(float min, float max, float interval, float scale) {
		super(min, max, interval, scale);
	}
}
