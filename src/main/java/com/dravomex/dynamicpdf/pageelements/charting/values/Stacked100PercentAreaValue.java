/*
 * Places and draws one band of a 100 percent stacked area chart. The caller passes total, the sum
 * of all series at the position, and layerTotal, the running sum up to and including this value.
 * place turns these into top and bottom percentages and the page point of the top, using
 * LineValue's pageX and pageY. draw fills each band on its own with write_f, while drawSegment
 * only adds a clipped band to a path. Both write through StackedAreaValue.writeBand.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PercentageDataLabel;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentAreaSeriesElement;

// A value of a 100 percent stacked area series. Its area runs, in percent of the total of all
// series at its position, from the sum of the values below it (bottom) to that sum with its own
// value (top). It takes its position from its place in the list unless it is indexed or dated;
// the page point of its top is kept when it is drawn.
public class Stacked100PercentAreaValue {
	private final float value;
	private Stacked100PercentAreaSeriesElement seriesElement;
	/**
	 * Kept for callers through getIndex; the drawing here uses the position argument instead.
	 */
	private int index;
	private float pointX;
	private float pointY;
	/**
	 * top and bottom are percentages of the position's total in axis units, not page coordinates.
	 */
	private float top;
	private float bottom;
	private PercentageDataLabel dataLabel;

	public Stacked100PercentAreaValue(float value) {
		this.value = value;
	}

	public float getValue() { return value; }
	public PercentageDataLabel getDataLabel() { return dataLabel; }

	public void setDataLabel(PercentageDataLabel dataLabel) {
		this.dataLabel = dataLabel;
	}

	Stacked100PercentAreaSeriesElement getSeriesElement() { return seriesElement; }
	int getIndex() { return index; }
	float getPointX() { return pointX; }
	float getPointY() { return pointY; }

	void setSeriesElement(Stacked100PercentAreaSeriesElement seriesElement) {
		this.seriesElement = seriesElement;
	}

	void setIndex(int index) {
		this.index = index;
	}

	// The value at position, stacked to layerTotal out of total. From the second position on, the
	// band from the series' value at the position before to this one is filled.
	void draw(PageWriter writer, PlotArea plotArea, int position, int count, Stacked100PercentAreaValue below,
			Stacked100PercentAreaSeriesElement belowSeries, float total, float layerTotal) {
		place(plotArea, position, total, layerTotal);
		if (position > 0) {
			// The previous value's fields are read as its own placing left them. Values must
			// therefore be drawn in rising position order for the band's left side to be current.
			Stacked100PercentAreaValue previous = seriesElement.getValueList().getPercentValue(position - 1);
			StackedAreaValue.writeBand(writer, plotArea, seriesElement.getYAxis(), previous.pointX, previous.top, previous.bottom,
					pointX, top, bottom, false);
			// Each band is filled at once as a closed path of its own.
			writer.write_f();
		}
	}

	// The band from this value at position to next, clipped to the plot area, as a part of the
	// path the value list fills at the end.
	void drawSegment(PageWriter writer, int position, float total, float nextTotal, float layerTotal, float nextLayerTotal,
			int count, Stacked100PercentAreaValue next, Stacked100PercentAreaValue below, Stacked100PercentAreaSeriesElement belowSeries,
			Stacked100PercentAreaValue first, float firstLayerTotal, float firstTotal) {
		PlotArea plotArea = seriesElement.getPlotArea();
		place(plotArea, position, total, layerTotal);
		// The next value is placed at position + 1 from the totals passed in, which overwrites its
		// kept point.
		next.place(plotArea, position + 1, nextTotal, nextLayerTotal);
		StackedAreaValue.writeBand(writer, plotArea, seriesElement.getYAxis(), pointX, top, bottom, next.pointX, next.top, next.bottom, true);
	}

	private void place(PlotArea plotArea, int position, float total, float layerTotal) {
		// A zero total gives 0 for both instead of dividing by zero. Example: total 200,
		// layerTotal 150 and value 50 give top 75 and bottom 50.
		top = total == 0f ? 0f : layerTotal / total * 100f;
		bottom = total == 0f ? 0f : (layerTotal - value) / total * 100f;
		pointX = LineValue.pageX(plotArea, seriesElement.getXAxis(), position);
		pointY = LineValue.pageY(plotArea, seriesElement.getYAxis(), top);
	}
}
