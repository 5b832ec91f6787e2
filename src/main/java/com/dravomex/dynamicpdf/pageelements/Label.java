/*
 * Holds a text, a box, a font and size, an alignment and a colour. Drawing breaks the text into
 * lines that fit the box's width and hands them to the line list, which places them in the box.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.LatinTextLineList;

// a line or block of text in one font, placed in a box on the page
public class Label extends PageElement {
	private String text;
	private float x;
	private float y;
	private float width;
	private float height;
	private Font font;
	private float fontSize;
	private TextAlign align;
	private Color textColor;

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize) {
		// The shorter constructors chain down with left alignment, then black text.
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT);
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align) {
		this(text, x, y, width, height, font, fontSize, align, Grayscale.getBlack());
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align, Color textColor) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
		this.fontSize = fontSize;
		this.align = align;
		this.textColor = textColor;
	}

	// the text in lines that fit the width, placed in the box by the alignment
	@Override
	public void draw(PageWriter writer) {
		// Empty text draws nothing.
		if (text.length() > 0) {
			// The end index passed is the last character, inclusive, so the whole string is laid
			// out within the box's width and height.
			new LatinTextLineList(text.toCharArray(), 0, text.length() - 1, width, height, font, fontSize).draw(writer, x, y, align,
					textColor, null, 0f, false, false, false);
		}
	}
}
