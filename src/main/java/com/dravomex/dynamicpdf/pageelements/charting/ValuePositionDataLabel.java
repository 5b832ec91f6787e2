/*
 * Lays out and draws a data label's single line of text through the chart it is given. Width and
 * height come from the chart's font metrics, and drawText switches the writer to text mode, writes
 * at an absolute text matrix and switches back. Subclasses reuse the measuring and drawing to
 * place the text differently.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

// The label of a value: prefix, then the parts shown (value, position label, series name) with
// the separator between them, then suffix. It is written in the chart's font, size and colour,
// centred above its point.
public class ValuePositionDataLabel {
	private final boolean showValue;
	private final boolean showPosition;
	private final boolean showSeries;
	private String prefix = "";
	private String suffix = "";
	private String seperator = ", ";
	/**
	 * Must be set through setChart before draw or either measuring method is called, since all of
	 * them read the chart's font.
	 */
	private Chart chart;

	public ValuePositionDataLabel(boolean showValue, boolean showPosition, boolean showSeries) {
		this.showValue = showValue;
		this.showPosition = showPosition;
		this.showSeries = showSeries;
	}

	public boolean getShowValue() { return showValue; }
	public boolean getShowPosition() { return showPosition; }
	public boolean getShowSeries() { return showSeries; }
	public String getPrefix() { return prefix; }
	public String getSuffix() { return suffix; }
	public String getSeperator() { return seperator; }

	public void setChart(Chart chart) {
		this.chart = chart;
	}

	public void draw(PageWriter writer, float x, float y, String text) {
		// E.g. text 30 wide and 12 high at point (100, 200) gets its top left corner at (85, 186),
		// so the text ends 2 points above the point.
		drawText(writer, text, x - getTextWidth(text) / 2f, y - getTextHeight() - 2f);
	}

	float getTextWidth(String text) {
		return chart.getFont().getTextWidth(text, chart.getFontSize());
	}

	float getTextHeight() {
		Font font = chart.getFont();
		return font.getAscender(chart.getFontSize()) - font.getDescender(chart.getFontSize());
	}

	// the text on one line with its top left corner at left, top
	void drawText(PageWriter writer, String text, float left, float top) {
		Font font = chart.getFont();
		writer.setFillColor(chart.getTextColor());
		writer.setTextMode();
		writer.setFont(font, chart.getFontSize());
		writer.write_Tm(1f, 0f, 0f, 1f, left, top + font.getAscender(chart.getFontSize()));
		writer.write_Tj_(text.toCharArray(), false);
		writer.setGraphicsMode();
	}
}
