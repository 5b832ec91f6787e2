/*
 * Places a stacked line value on the page and adds the segment from it to the next value to a
 * path. The caller supplies the stacked totals for this position and the next. place records the
 * total as the stacked value and converts it and the position with LineValue's pageX and pageY.
 * LineValue.writeSegment then writes the segment, clipped when the overload with character codes
 * is used.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedLineSeriesElement;

// A value of a stacked line series, drawn at the sum of its value and those of the series below
// it at its position (its stacked value). It takes its position from its place in the list unless
// it is indexed or dated; its page coordinates are kept when its line is drawn.
public class StackedLineValue {
	// the table the charting values check their loops against; never null
	private static final Resource[] resources = new Resource[0];
	private final float value;
	private StackedLineSeriesElement series;
	private int index;
	private float x;
	private float y;
	/**
	 * The stacked height last placed, read through getStackedValue.
	 */
	private float stackedValue;
	private ValuePositionDataLabel dataLabel;

	public StackedLineValue(float value) {
		this.value = value;
	}

	/**
	 * Returns the same zero-length array on every call.
	 */
	static Resource[] getResources() {
		return resources;
	}

	public float getValue() { return value; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	StackedLineSeriesElement getSeries() { return series; }
	int getIndex() { return index; }
	float getX() { return x; }
	float getY() { return y; }
	float getStackedValue() { return stackedValue; }

	void setSeries(StackedLineSeriesElement series) {
		this.series = series;
	}

	void setIndex(int index) {
		this.index = index;
	}

	// the line from this value at position, stacked to total, to next, stacked to nextTotal;
	// the path starts here when first
	void drawLine(PageWriter writer, int position, StackedLineValue next, int seriesIndex, float total, float nextTotal, boolean first) {
		drawLine(writer, position, next, total, nextTotal, first, false);
	}

	// the same clipped to the plot area; a start coded 'm' begins a new part of the line
	void drawLine(PageWriter writer, int position, StackedLineValue next, int seriesIndex, float total, float nextTotal,
			boolean first, char startCode, char endCode) {
		drawLine(writer, position, next, total, nextTotal, first || startCode == 'm', true);
	}

	/**
	 * The public overloads differ only in clipping and in whether a start code of 'm' forces a
	 * move.
	 */
	private void drawLine(PageWriter writer, int position, StackedLineValue next, float total, float nextTotal, boolean move, boolean clip) {
		place(position, total);
		next.place(position + 1, nextTotal);
		LineValue.writeSegment(writer, series.getPlotArea(), x, y, next.x, next.y, move, clip);
	}

	private void place(int position, float total) {
		PlotArea plotArea = series.getPlotArea();
		// Here total is this value plus those below it, the height the line is drawn at. Example:
		// values 10, 20 and 5 stacked put the third line at 35.
		stackedValue = total;
		x = LineValue.pageX(plotArea, series.getXAxis(), position);
		y = LineValue.pageY(plotArea, series.getYAxis(), total);
	}
}
