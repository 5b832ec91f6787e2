/*
 * Holds one plotted value of a line series and turns it into page coordinates through the series'
 * plot area and axes. Both public drawLineTo overloads go through one private drawLineTo. It
 * places this value at position and the end value at position + 1 with pageX and pageY, then
 * writeSegment adds the line to the path, clipped or not. pageX, pageY and writeSegment are static
 * and are shared by the stacked value classes. setSeries must come before any drawing, because
 * placing reads the series' axes and plot area.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.ValuePositionDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.series.LineSeries;

// A value of a line series. It takes its position from its place in the list unless it is an
// IndexedLineValue or a DateTimeLineValue; its page coordinates are kept when its line is drawn.
public class LineValue {
	private final float value;
	private LineSeries series;
	private int positionIndex;
	/**
	 * xCoordinate and yCoordinate hold the page point last placed and are overwritten on every
	 * draw that places this value.
	 */
	private float xCoordinate;
	private float yCoordinate;
	private ValuePositionDataLabel dataLabel;

	public LineValue(float value) {
		this.value = value;
	}

	public float getValue() { return value; }
	public ValuePositionDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(ValuePositionDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	LineSeries getSeries() { return series; }
	int getPositionIndex() { return positionIndex; }
	float getXCoordinate() { return xCoordinate; }
	float getYCoordinate() { return yCoordinate; }

	// a line value is not stacked: its height is its value
	float getStackedValue() { return value; }

	void setSeries(LineSeries series) {
		this.series = series;
	}

	void setPositionIndex(int positionIndex) {
		this.positionIndex = positionIndex;
	}

	void setXCoordinate(float xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	void setYCoordinate(float yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	// the line from this value at position to end at the next, starting the path when first
	void drawLineTo(PageWriter writer, int position, LineValue end, boolean first) {
		drawLineTo(writer, position, end, first, false);
	}

	// the same clipped to the plot area; a start coded 'm' begins a new part of the line
	void drawLineTo(PageWriter writer, int position, LineValue end, char startCode, char endCode, boolean first) {
		drawLineTo(writer, position, end, first || startCode == 'm', true);
	}

	private void drawLineTo(PageWriter writer, int position, LineValue end, boolean move, boolean clip) {
		PlotArea plotArea = series.getPlotArea();
		// The end value is placed here as well, at the next position, so both points come from the
		// same plot area and axes. Its kept coordinates are placed again when it starts its own
		// segment.
		place(plotArea, position);
		end.place(plotArea, position + 1);
		writeSegment(writer, plotArea, xCoordinate, yCoordinate, end.xCoordinate, end.yCoordinate, move, clip);
	}

	private void place(PlotArea plotArea, int position) {
		xCoordinate = pageX(plotArea, series.getXAxis(), position);
		yCoordinate = pageY(plotArea, series.getYAxis(), value);
	}

	// the page x of a position and the page y of a value on the plot area's axes
	static float pageX(PlotArea plotArea, Axis xAxis, int position) {
		// Example: plot x 50, scale 20, offset 0.5 and position 2 give 50 + 20 * 2.5 = 100.
		return plotArea.getX() + xAxis.getScale() * (xAxis.getOffset() + position);
	}

	static float pageY(PlotArea plotArea, Axis yAxis, float value) {
		// Page y grows downward from the plot top, so larger values sit higher. Example: y 100,
		// height 200, minimum 0, interval 10, scale 20, offset 0 and value 50 give 300 - 50 * 20 /
		// 10 = 200.
		return plotArea.getY() + plotArea.getHeight()
				- ((value - yAxis.getMinimum()) * yAxis.getScale() / yAxis.getInterval() + yAxis.getScale() * yAxis.getOffset());
	}

	// A segment of a line path, begun with a move when move is set. Clipped, an end above or below
	// the plot area is moved along the segment to the edge it crosses (a moved start begins a new
	// part), and a segment wholly above or below is left out.
	static void writeSegment(PageWriter writer, PlotArea plotArea, float x1, float y1, float x2, float y2, boolean move, boolean clip) {
		if (clip) {
			float top = plotArea.getY();
			float bottom = top + plotArea.getHeight();
			// When both ends lie beyond the same edge, nothing is written and the path's current
			// point stays where it was.
			if (y1 < top && y2 < top || y1 > bottom && y2 > bottom) {
				return;
			}
			float edge1 = Math.min(Math.max(y1, top), bottom);
			float edge2 = Math.min(Math.max(y2, top), bottom);
			// This is the x change per unit of y. It is infinite or NaN for a level segment, but
			// then no end is moved: a level segment is either wholly outside, and returned above,
			// or wholly inside.
			float slope = (x2 - x1) / (y2 - y1);
			if (edge2 != y2) {
				x2 = x1 + (edge2 - y1) * slope;
				y2 = edge2;
			}
			if (edge1 != y1) {
				// Example: top 100, start (0, 50) and end (100, 150) give slope 1, so the start
				// moves to (50, 100).
				x1 = x1 + (edge1 - y1) * slope;
				y1 = edge1;
				// A moved start begins a new subpath, so the line is not joined to the previous
				// point along the edge.
				move = true;
			}
		}
		if (move) {
			writer.write_m_(x1, y1);
		}
		writer.write_l_(x2, y2);
	}
}
