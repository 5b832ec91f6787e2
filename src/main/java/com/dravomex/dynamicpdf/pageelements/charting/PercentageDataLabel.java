/*
 * Adds a fixed showPercentage flag to the plain value label; centred placement above the point and
 * the drawing steps come unchanged from ValuePositionDataLabel.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

// the label of a value of a 100 percent stacked series, which can show the value's percentage too
public class PercentageDataLabel extends ValuePositionDataLabel {
	private final boolean showPercentage;

	public PercentageDataLabel(boolean showValue, boolean showPosition, boolean showSeries, boolean showPercentage) {
		super(showValue, showPosition, showSeries);
		this.showPercentage = showPercentage;
	}

	public boolean getShowPercentage() { return showPercentage; }
}
