/*
 * Collects the elements of a stacked area chart, which add themselves when constructed, and shares
 * its plot area and axes with them. The number of positions is the longest element's value count.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

// a stacked area chart's series: its elements, bottom first, each an area on those below; their
// positions are the most any of them has, labelled by the x axis
public class StackedAreaSeries {
	private final PlotArea plotArea;
	private final XAxis xAxis;
	private final YAxis yAxis;
	/**
	 * Untyped and package-visible so that element constructors can append to it; the order of
	 * appending is the stacking order.
	 */
	final ArrayList elements = new ArrayList();

	public StackedAreaSeries(PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		this.plotArea = plotArea;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	public PlotArea getPlotArea() { return plotArea; }
	public XAxis getXAxis() { return xAxis; }
	public YAxis getYAxis() { return yAxis; }

	public AxisLabelList getPositionLabels() {
		return xAxis.getLabels();
	}

	public int getPositionCount() {
		// E.g. elements with 4, 6 and 3 values give 6; no elements give 0.
		int count = 0;
		for (int i = 0; i < elements.size(); i++) {
			count = Math.max(count, getPositionCount(elements.get(i)));
		}
		return count;
	}

	/**
	 * Overridden by Stacked100PercentAreaSeries, whose elements would fail this cast.
	 */
	int getPositionCount(Object element) {
		return ((StackedAreaSeriesElement) element).getValueList().getTotalCount();
	}
}
