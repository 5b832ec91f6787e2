/*
 * Gives one stacked line its own value list and an optional data label, with stroke settings and
 * marker inherited from LineBasedSeries.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedLineValueList;

// one line of a stacked line chart: each point stands on the sum of the lines below it
public class StackedLineSeriesElement extends LineBasedSeries {
	/**
	 * Built after the superclass constructors have run, so the list sees this element's name,
	 * colour, plot area and axes already set.
	 */
	private final StackedLineValueList valueList = new StackedLineValueList(this);
	private ValuePositionDataLabel dataLabel;

	public StackedLineSeriesElement(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(name, color, plotArea, xAxis, yAxis);
	}

	public StackedLineValueList getValueList() { return valueList; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}
}
