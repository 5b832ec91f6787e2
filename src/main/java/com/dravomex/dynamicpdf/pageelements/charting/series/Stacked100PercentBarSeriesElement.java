/*
 * Stores one bar series' label, border width and percentage format on top of the shared Series
 * fields; the constructor receives its axes named by role.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnPercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// one series of a 100 percent stacked bar chart: each bar is its share of the position's total,
// along the x axis (in percent); percentages are written in the percentage format
public class Stacked100PercentBarSeriesElement extends Series {
	private BarColumnPercentageDataLabel dataLabel;
	/**
	 * Defaults to one point until setBorderWidth changes it.
	 */
	private float borderWidth = 1f;
	private String percentageFormat = "0%";

	public Stacked100PercentBarSeriesElement(String name, Color color, PlotArea plotArea, XAxis valueAxis, YAxis positionAxis) {
		// The value axis goes into the Series x slot and the position axis into the y slot, so
		// getXAxis returns the value axis here.
		super(name, color, plotArea, valueAxis, positionAxis);
	}

	public BarColumnPercentageDataLabel getDataLabel() { return dataLabel; }
	public float getBorderWidth() { return borderWidth; }
	public String getPercentageFormat() { return percentageFormat; }

	public void setDataLabel(BarColumnPercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
}
