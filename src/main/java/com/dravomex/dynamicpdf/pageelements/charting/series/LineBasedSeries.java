/*
 * Holds the stroke settings shared by line-drawing series (width, style, cap and join) plus an
 * optional marker. Each has a default, so a line can be drawn before any setter is called.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

// a series drawn as a line through its points (solid unless set), with an optional marker on each
public abstract class LineBasedSeries extends Series {
	private float width = 1f;
	/**
	 * Left null until set; getLineStyle then substitutes the solid style, and setLineStyle(null)
	 * brings that default back.
	 */
	private LineStyle lineStyle;
	/**
	 * Butt caps end the line exactly at its end points, and miter joins keep corners sharp.
	 */
	private LineCap lineCap = LineCap.BUTT;
	private LineJoin lineJoin = LineJoin.MITER;
	/**
	 * Null by default, so points get no marker until setMarker is called.
	 */
	private Marker marker;

	protected LineBasedSeries(String name, Color color, PlotArea plotArea, XAxis xAxis, YAxis yAxis) {
		super(name, color, plotArea, xAxis, yAxis);
	}

	public float getWidth() { return width; }
	public LineCap getLineCap() { return lineCap; }
	public LineJoin getLineJoin() { return lineJoin; }
	public Marker getMarker() { return marker; }

	public LineStyle getLineStyle() {
		return lineStyle != null ? lineStyle : LineStyle.getSolid();
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	public void setLineCap(LineCap lineCap) {
		this.lineCap = lineCap;
	}

	public void setLineJoin(LineJoin lineJoin) {
		this.lineJoin = lineJoin;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}
}
