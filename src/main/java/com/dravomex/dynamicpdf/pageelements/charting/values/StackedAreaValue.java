/*
 * Places and draws one band of a stacked area chart. The caller passes base, the running sum up to
 * and including this value at its position. place makes base the top, and the bottom is the top
 * less the value. draw fills one band at a time, between the position before and this one.
 * drawClipped adds a clipped band to a path that the caller fills. writeBand is shared with the
 * 100 percent stacked area values.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.series.StackedAreaSeriesElement;

// A value of a stacked area series. Its area runs from the sum of the values below it at its
// position (bottom) to that sum with its own value (top). It takes its position from its place in
// the list unless it is indexed or dated; the page point of its top is kept when it is drawn.
public class StackedAreaValue {
	private final float value;
	private StackedAreaSeriesElement series;
	private int index;
	private float pointX;
	private float pointY;
	/**
	 * The top in axis units, kept so the next position's band can start from it.
	 */
	private float top;
	private ValuePositionDataLabel dataLabel;

	public StackedAreaValue(float value) {
		this.value = value;
	}

	public float getValue() { return value; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	StackedAreaSeriesElement getSeries() { return series; }
	int getIndex() { return index; }
	float getPointX() { return pointX; }
	float getPointY() { return pointY; }

	void setSeries(StackedAreaSeriesElement series) {
		this.series = series;
	}

	void setIndex(int index) {
		this.index = index;
	}

	// The value at position, its top at base (its value and those below it). From the second
	// position on, the band from the series' value at the position before to this one is filled.
	void draw(PageWriter writer, PlotArea plotArea, int position, int count, StackedAreaValue below,
			StackedAreaSeriesElement belowSeries, float base) {
		place(plotArea, position, base);
		if (position > 0) {
			// Reads the previous value's top and point as its own draw left them, so draws must
			// run in rising position order.
			StackedAreaValue previous = series.getValueList().getStackedValue(position - 1);
			// The bottom is the top minus the value: with base 80 and value 30 the band runs from
			// 50 to 80.
			writeBand(writer, plotArea, series.getYAxis(), previous.pointX, previous.top, previous.top - previous.value,
					pointX, top, top - value, false);
			writer.write_f();
		}
	}

	// The band from this value at position (top at base) to next (top at nextBase), clipped to the
	// plot area, as a part of the path the value list fills at the end.
	void drawClipped(PageWriter writer, int position, int count, StackedAreaValue next, StackedAreaSeriesElement belowSeries,
			float base, float nextBase, StackedAreaValue below, StackedAreaValue first, float firstBase) {
		PlotArea plotArea = series.getPlotArea();
		place(plotArea, position, base);
		// The next value is placed at position + 1 with nextBase, which overwrites its kept top
		// and point.
		next.place(plotArea, position + 1, nextBase);
		writeBand(writer, plotArea, series.getYAxis(), pointX, top, top - value, next.pointX, next.top, next.top - next.value, true);
	}

	private void place(PlotArea plotArea, int position, float base) {
		top = base;
		pointX = LineValue.pageX(plotArea, series.getXAxis(), position);
		pointY = LineValue.pageY(plotArea, series.getYAxis(), base);
	}

	// the band between x1 and x2 from the bottom to the top values at each, as a closed part of the
	// path; clipped, its corners are kept between the plot area's top and bottom
	static void writeBand(PageWriter writer, PlotArea plotArea, Axis yAxis, float x1, float top1, float bottom1,
			float x2, float top2, float bottom2, boolean clip) {
		// The corners go top left, top right, bottom right, bottom left, so one move and three
		// lines trace the band around once; closing the path is left to the fill.
		float[] y = { top1, top2, bottom2, bottom1 };
		for (int i = 0; i < y.length; i++) {
			y[i] = LineValue.pageY(plotArea, yAxis, y[i]);
			if (clip) {
				// Only y is clamped while x is kept, so a corner beyond the plot area is pulled
				// straight up or down to the edge.
				y[i] = Math.min(Math.max(y[i], plotArea.getY()), plotArea.getY() + plotArea.getHeight());
			}
		}
		writer.write_m_(x1, y[0]);
		writer.write_l_(x2, y[1]);
		writer.write_l_(x2, y[2]);
		writer.write_l_(x1, y[3]);
	}
}
