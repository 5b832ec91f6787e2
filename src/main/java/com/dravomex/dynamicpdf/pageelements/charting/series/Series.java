/*
 * Holds what every series type shares: name, colour, plot area, both axes and the value format.
 * All are fixed at construction, so subclasses read them through getters and add their own values
 * and labels.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// a named series of values in one colour, plotted in a plot area on an x and a y axis; its
// values are written in its value format (a DecimalFormat pattern)
public abstract class Series {
	private final String name;
	private final Color color;
	private final PlotArea plotArea;
	private final XAxis xAxis;
	private final YAxis yAxis;
	/**
	 * As a DecimalFormat pattern, 0.## writes at most two decimals and drops trailing zeros: 3.456
	 * becomes 3.46, and 2.0 becomes 2.
	 */
	private String valueFormat = "0.##";

	protected Series(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		this.name = name;
		this.color = color;
		this.plotArea = plotArea;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	public String getName() { return name; }
	public Color getColor() { return color; }
	public PlotArea getPlotArea() { return plotArea; }
	public XAxis getXAxis() { return xAxis; }
	public YAxis getYAxis() { return yAxis; }
	public String getValueFormat() { return valueFormat; }
}
