/*
 * Reuses StackedAreaSeries for storing elements and finding the longest value list, overriding
 * only how one element's count is read.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// a 100 percent stacked area chart's series (the y axis runs in percent)
public class Stacked100PercentAreaSeries extends StackedAreaSeries {
	public Stacked100PercentAreaSeries(PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(plotArea, xAxis, yAxis);
	}

	/**
	 * Needed because the base version casts to StackedAreaSeriesElement, which these elements are
	 * not.
	 */
	int getPositionCount(Object element) {
		return ((Stacked100PercentAreaSeriesElement) element).getValueList().getTotalCount();
	}
}
