/*
 * Draws one square centred on a point as a single path, choosing fill-and-stroke or stroke only by
 * whether a fill colour was given.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;

// the square a series draws on each of its points, filled (without a fill colour only outlined)
// and outlined in its border colour, which the series sets to its own colour when none is given
public class Marker {
	private final float size;
	private final Color fillColor;
	private Color borderColor;

	public Marker(float size, Color fillColor) {
		this.size = size;
		this.fillColor = fillColor;
	}

	public Color getBorderColor() { return borderColor; }

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void draw(PageWriter writer, float x, float y) {
		writer.setStrokeColor(borderColor);
		if (fillColor != null) {
			writer.setFillColor(fillColor);
		}
		// The corner lies half a side up and to the left: size 6 at (50, 40) gives the square from
		// (47, 37) to (53, 43).
		writer.write_re(x - size / 2f, y - size / 2f, size, size);
		if (fillColor != null) {
			writer.write_B();
		} else {
			writer.write_S();
		}
	}
}
