package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

// the label of a bar or column of a 100 percent stacked series, which can show its percentage too
public class BarColumnPercentageDataLabel extends BarColumnValuePositionDataLabel {
	private final boolean showPercentage;

	public BarColumnPercentageDataLabel(boolean showValue, boolean showPosition, boolean showSeries, boolean showPercentage) {
		super(showValue, showPosition, showSeries);
		this.showPercentage = showPercentage;
	}

	public boolean getShowPercentage() { return showPercentage; }

	// the names Stacked100PercentBarValue calls setChart and draw by
	public void a(Chart chart) {
		setChart(chart);
	}

	public void a(PageWriter writer, float x, float y, String text, boolean horizontal, boolean centerAcross,
			boolean negative, DataLabelLocation location) {
		draw(writer, x, y, text, horizontal, centerAcross, negative, location);
	}
}
