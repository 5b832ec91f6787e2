/*
 * Places a label's text along a bar or column by its location, then draws it through the base
 * label's drawText. The text is measured with the base's text width and height.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

// the label of a bar (horizontal) or column, placed by its location along the bar
public class BarColumnValuePositionDataLabel extends ValuePositionDataLabel {
	private DataLabelLocation location = DataLabelLocation.DEFAULT;

	public BarColumnValuePositionDataLabel(boolean showValue, boolean showPosition, boolean showSeries) {
		super(showValue, showPosition, showSeries);
	}

	public DataLabelLocation getLocation() { return location; }

	// x, y is the anchor the location gives: the bar's middle, base or end along it, and with
	// centerAcross its middle across it (else the text starts there). A negative bar runs left, a
	// negative column down. In the middle the text is centred on the anchor; inside the base it
	// goes from the anchor towards the end, inside the end back towards the base, and outside
	// the end on past it.
	public void draw(PageWriter writer, float x, float y, String text, boolean horizontal, boolean centerAcross,
			boolean negative, DataLabelLocation location) {
		float width = getTextWidth(text);
		float height = getTextHeight();
		float anchor = horizontal ? x : y;
		float length = horizontal ? width : height;
		// forward is true for a positive bar and for a negative column; because y grows downwards,
		// a positive column's end lies at smaller y.
		boolean forward = horizontal != negative;
		int at = location.getValue();
		// Values 0 and 1 centre the text. Value 3 when forward, or 2 and 4 when not, end the text
		// 2 points short of the anchor; the other cases start it 2 points past the anchor. E.g.
		// anchor 100, width 20, a positive bar at INSIDE_END: the text starts at 78.
		float start = at <= 1 ? anchor - length / 2f : (at == 3) == forward ? anchor - 2f - length : anchor + 2f;
		float across = horizontal ? (centerAcross ? y - height / 2f : y) : (centerAcross ? x - width / 2f : x);
		drawText(writer, text, horizontal ? start : across, horizontal ? across : start);
	}
}
