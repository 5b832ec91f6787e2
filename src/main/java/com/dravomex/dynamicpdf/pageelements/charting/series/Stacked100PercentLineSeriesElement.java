/*
 * Adds a value list of its own, an optional percentage data label and a percentage format to the
 * shared line settings; line width, style, cap, join and marker come from LineBasedSeries.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentLineValueList;

// one line of a 100 percent stacked line chart: each point is the percentage of the position's
// total that this line and those below it reach (the y axis runs in percent); percentages are
// written in the percentage format
public class Stacked100PercentLineSeriesElement extends LineBasedSeries {
	/**
	 * Initialized after the Series and LineBasedSeries constructors finish, so the list's element
	 * already has its name, colour, plot area and axes.
	 */
	private final Stacked100PercentLineValueList valueList = new Stacked100PercentLineValueList(this);
	private PercentageDataLabel dataLabel;
	private String percentageFormat = "0%";

	public Stacked100PercentLineSeriesElement(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(name, color, plotArea, xAxis, yAxis);
	}

	public Stacked100PercentLineValueList getValueList() { return valueList; }
	public PercentageDataLabel getDataLabel() { return dataLabel; }
	public String getPercentageFormat() { return percentageFormat; }

	public void setDataLabel(PercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}
}
