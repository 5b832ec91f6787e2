/*
 * Turns a 100 percent stacked line value into a page point and adds the line from it to its
 * neighbor to a path. For this position and the next, the caller supplies the stacked value and
 * the position's total. place converts their ratio to a percentage on the y axis and the position
 * to an x, using LineValue's helpers. LineValue.writeSegment then writes the segment, clipped when
 * it comes from drawClippedLine.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentLineSeriesElement;

// A value of a 100 percent stacked line series, drawn at the percentage that the sum of its value
// and those of the series below it (its stacked value) is of the total of all series at its
// position. It takes its position from its place in the list unless it is indexed or dated; its
// page coordinates are kept when its line is drawn.
public class Stacked100PercentLineValue {
	private final float value;
	private Stacked100PercentLineSeriesElement series;
	private int positionIndex;
	private float x;
	private float y;
	/**
	 * The stacked value last passed in while drawing; it is not computed from value here.
	 */
	private float stackedValue;
	private PercentageDataLabel dataLabel;

	public Stacked100PercentLineValue(float value) {
		this.value = value;
	}

	public float getValue() { return value; }
	public PercentageDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(PercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	Stacked100PercentLineSeriesElement getSeries() { return series; }
	int getPositionIndex() { return positionIndex; }
	float getX() { return x; }
	float getY() { return y; }
	float getStackedValue() { return stackedValue; }

	void setSeries(Stacked100PercentLineSeriesElement series) {
		this.series = series;
	}

	void setPositionIndex(int positionIndex) {
		this.positionIndex = positionIndex;
	}

	// the line from this value at position to next, each stacked to its stacked value out of its
	// position's total; the path starts here when first
	void drawLine(PageWriter writer, int position, Stacked100PercentLineValue next, float total, float nextTotal,
			float stacked, float nextStacked, boolean first) {
		drawLine(writer, position, next, total, nextTotal, stacked, nextStacked, first, false);
	}

	// the same clipped to the plot area; a start coded 'm' begins a new part of the line
	void drawClippedLine(PageWriter writer, int position, Stacked100PercentLineValue next, float total, float nextTotal,
			float stacked, float nextStacked, boolean first, char startCode, char endCode) {
		// A start code of 'm', or first, forces a move so the line begins a new subpath here.
		drawLine(writer, position, next, total, nextTotal, stacked, nextStacked, first || startCode == 'm', true);
	}

	private void drawLine(PageWriter writer, int position, Stacked100PercentLineValue next, float total, float nextTotal,
			float stacked, float nextStacked, boolean move, boolean clip) {
		place(position, total, stacked);
		// The next value is placed at position + 1 from the arguments, which overwrites its kept
		// point and stacked value.
		next.place(position + 1, nextTotal, nextStacked);
		LineValue.writeSegment(writer, series.getPlotArea(), x, y, next.x, next.y, move, clip);
	}

	private void place(int position, float total, float stacked) {
		PlotArea plotArea = series.getPlotArea();
		stackedValue = stacked;
		x = LineValue.pageX(plotArea, series.getXAxis(), position);
		// A zero total plots at 0 rather than dividing by zero. Example: stacked 30 of a total of
		// 120 is 25, which then goes through pageY like any other value.
		y = LineValue.pageY(plotArea, series.getYAxis(), total == 0f ? 0f : stacked / total * 100f);
	}
}
