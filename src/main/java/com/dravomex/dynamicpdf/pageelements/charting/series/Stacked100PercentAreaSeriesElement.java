/*
 * Ties one area to its parent series, taking the parent's plot area and axes. It keeps its own
 * value list, optional data label, marker and percentage format.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.Stacked100PercentAreaValueList;

// one area of a 100 percent stacked area chart: at each position it covers its share of the
// position's total, on top of its series' elements; percentages are written in the percentage format
public class Stacked100PercentAreaSeriesElement extends Series {
	private final Stacked100PercentAreaSeries parentSeries;
	/**
	 * Initialized after the Series constructor, so the list's element already has its name, colour
	 * and axes; parentSeries is still null at that point, as the constructor body runs afterwards.
	 */
	private final Stacked100PercentAreaValueList valueList = new Stacked100PercentAreaValueList(this);
	private PercentageDataLabel dataLabel;
	private Marker marker;
	private String percentageFormat = "0%";

	public Stacked100PercentAreaSeriesElement(String name, Color color, Stacked100PercentAreaSeries parentSeries) {
		super(name, color, parentSeries.getPlotArea(), parentSeries.getXAxis(), parentSeries.getYAxis());
		this.parentSeries = parentSeries;
		// Registering here makes construction order the stacking order, bottom first, and lets the
		// parent count this element's positions.
		parentSeries.elements.add(this);
	}

	public Stacked100PercentAreaSeries getParentSeries() { return parentSeries; }
	public Stacked100PercentAreaValueList getValueList() { return valueList; }
	public PercentageDataLabel getDataLabel() { return dataLabel; }
	public Marker getMarker() { return marker; }
	public String getPercentageFormat() { return percentageFormat; }

	public void setDataLabel(PercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
