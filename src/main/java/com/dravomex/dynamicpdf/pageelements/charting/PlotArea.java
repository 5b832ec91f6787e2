package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.pageelements.charting.axes.Axis;

// the rectangle of a chart the series are plotted in (y downwards); clipped, values beyond it
// are cut off at its edges. Its position axis tells how many positions a line chart draws.
public class PlotArea {
	private final Chart chart;
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private boolean clipToPlotArea = true;
	private final Axis positionAxis;

	public PlotArea(Chart chart, float x, float y, float width, float height, Axis positionAxis) {
		this.chart = chart;
		this.positionAxis = positionAxis;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Chart getChart() { return chart; }
	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public boolean getClipToPlotArea() { return clipToPlotArea; }
	public Axis getPositionAxis() { return positionAxis; }
}
