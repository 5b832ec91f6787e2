/*
 * Stores a stacked column series' optional label and border width beside the shared Series fields,
 * and exposes its axes under value and category names.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.BarColumnValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// one series of a stacked column chart: columns, the positions along the x axis and the values
// up the y axis, each column outlined border width wide
public class StackedColumnSeriesElement extends Series {
	private BarColumnValuePositionDataLabel dataLabel;
	/**
	 * Defaults to one point until setBorderWidth changes it.
	 */
	private float borderWidth = 1f;

	public StackedColumnSeriesElement(String name, Color color, PlotArea plotArea, XAxis positionAxis, YAxis valueAxis) {
		// Unlike bars, the position axis fills the x slot and the value axis the y slot, so
		// getCategoryScale returns the x axis.
		super(name, color, plotArea, positionAxis, valueAxis);
	}

	public YAxis getValueScale() { return getYAxis(); }
	public XAxis getCategoryScale() { return getXAxis(); }
	public BarColumnValuePositionDataLabel getDataLabel() { return dataLabel; }
	public float getBorderWidth() { return borderWidth; }

	public void setDataLabel(BarColumnValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
}
