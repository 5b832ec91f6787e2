/*
 * Holds one measured run as immutable values: its style, its size, and how many characters it
 * covers. A LineCollection keeps these runs in the order they sit on the line.
 */
package com.dravomex.dynamicpdf.pageelements;

// a run of count characters in one style, width by height, placed on a line
public class LineElement {
	private final FormattedTextAreaStyle style;
	private final float width;
	private final float height;
	private final int count;

	public LineElement(FormattedTextAreaStyle style, float width, float height, int count) {
		this.style = style;
		this.width = width;
		this.height = height;
		this.count = count;
	}

	public FormattedTextAreaStyle getStyle() {
		return style;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public int getCount() {
		return count;
	}
}
