/*
 * Pairs a line series with its own value list and an optional data label; the value list is made
 * with the series so it can reach the series' axes and settings.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.LineValueList;

// a line series: its values, one per position, joined by a line
public class LineSeries extends LineBasedSeries {
	/**
	 * Field initializers run after the Series constructor, so the list is given a series whose
	 * name, colour, plot area and axes are already set.
	 */
	private final LineValueList valueList = new LineValueList(this);
	private ValuePositionDataLabel dataLabel;

	public LineSeries(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(name, color, plotArea, xAxis, yAxis);
	}

	public LineValueList getValueList() { return valueList; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}
}
