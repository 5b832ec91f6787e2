/*
 * Stores a stacked bar series' optional label and border width beside the shared Series fields,
 * and renames its axes by role for bar drawing code.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// one series of a stacked bar chart: horizontal bars, the values along the x axis and the
// positions down the y axis, each bar outlined border width wide
public class StackedBarSeriesElement extends Series {
	private BarColumnValuePositionDataLabel dataLabel;
	/**
	 * Defaults to one point until setBorderWidth changes it.
	 */
	private float borderWidth = 1f;

	public StackedBarSeriesElement(String name, Color color, PlotArea plotArea, XAxis valueAxis, YAxis positionAxis) {
		// The value axis fills the Series x slot and the position axis the y slot, which
		// getValueAxis and getPositionAxis read back.
		super(name, color, plotArea, valueAxis, positionAxis);
	}

	public XAxis getValueAxis() { return getXAxis(); }
	public YAxis getPositionAxis() { return getYAxis(); }
	public BarColumnValuePositionDataLabel getDataLabel() { return dataLabel; }
	public float getBorderWidth() { return borderWidth; }

	public void setDataLabel(BarColumnValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
}
