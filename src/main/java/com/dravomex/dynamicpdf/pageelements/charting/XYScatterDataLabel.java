/*
 * Adds nothing to the value label; placement centred above the point and the drawing are inherited
 * as they are.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

// the label of a point of an XY scatter series
public class XYScatterDataLabel extends ValuePositionDataLabel {
	public XYScatterDataLabel(boolean showValue, boolean showPosition, boolean showSeries) {
		super(showValue, showPosition, showSeries);
	}
}
