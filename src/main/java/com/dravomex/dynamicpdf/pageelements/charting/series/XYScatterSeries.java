/*
 * Adds nothing to the line-based settings but two short accessors, xAxis and yAxis. They return
 * the same axes that getXAxis and getYAxis do.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// a series of points placed by their x and y values on two value axes, joined by a line
public class XYScatterSeries extends LineBasedSeries {
	public XYScatterSeries(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(name, color, plotArea, xAxis, yAxis);
	}

	// the names XYScatterValue reads the axes by
	public XAxis xAxis() { return getXAxis(); }
	public YAxis yAxis() { return getYAxis(); }
}
