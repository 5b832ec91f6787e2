/*
 * Holds the font, size and text colour, fixed at construction, that ValuePositionDataLabel reads
 * to measure and draw its text; nothing here changes them later.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

// the chart its plot areas belong to; its data labels write their text in its font, size and colour
public class Chart {
	private final Font font;
	private final float fontSize;
	private final Color textColor;

	public Chart(Font font, float fontSize, Color textColor) {
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
	}

	public Font getFont() { return font; }
	public float getFontSize() { return fontSize; }
	public Color getTextColor() { return textColor; }
}
