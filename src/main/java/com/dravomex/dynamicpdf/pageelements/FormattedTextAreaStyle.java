/*
 * Pairs a font with a size to form the style of a run of formatted text.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

// the style of a run of formatted text
public class FormattedTextAreaStyle {
	final FontStyle font;

	public FormattedTextAreaStyle(Font font, float size) {
		this.font = new FontStyle(font, size);
	}

	public Font getFont() {
		return font.face;
	}

	/**
	 * Holds the face and size together, unchanged once made.
	 */
	static class FontStyle {
		final Font face;
		final float size;

		FontStyle(Font face, float size) {
			this.face = face;
			this.size = size;
		}
	}
}
