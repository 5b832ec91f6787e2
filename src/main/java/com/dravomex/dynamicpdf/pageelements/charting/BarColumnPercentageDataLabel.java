/*
 * Adds one fixed flag, showPercentage, to a bar or column label; placement and drawing come
 * unchanged from BarColumnValuePositionDataLabel, and the flag is only stored and read back here.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

// the label of a bar or column of a 100 percent stacked series, which can show its percentage too
public class BarColumnPercentageDataLabel extends BarColumnValuePositionDataLabel {
	private final boolean showPercentage;

	public BarColumnPercentageDataLabel(boolean showValue, boolean showPosition, boolean showSeries, boolean showPercentage) {
		super(showValue, showPosition, showSeries);
		this.showPercentage = showPercentage;
	}

	public boolean getShowPercentage() { return showPercentage; }
}
