/*
 * Links one area to its parent series, from which it takes its plot area and both axes, and holds
 * its own value list, optional data label and optional marker.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.values.StackedAreaValueList;

// one area of a stacked area chart, put on top of its series' elements
public class StackedAreaSeriesElement extends Series {
	private final StackedAreaSeries parentSeries;
	/**
	 * parentSeries is still null while the list is built, as field initializers run before the
	 * constructor body.
	 */
	private final StackedAreaValueList valueList = new StackedAreaValueList(this);
	private ValuePositionDataLabel dataLabel;
	private Marker marker;

	public StackedAreaSeriesElement(String name, Color color, StackedAreaSeries parentSeries) {
		super(name, color, parentSeries.getPlotArea(), parentSeries.getXAxis(), parentSeries.getYAxis());
		this.parentSeries = parentSeries;
		// Adding itself here makes construction order the stacking order, so the first element
		// made is the bottom area.
		parentSeries.elements.add(this);
	}

	public StackedAreaSeries getParentSeries() { return parentSeries; }
	public StackedAreaValueList getValueList() { return valueList; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }
	public Marker getMarker() { return marker; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
