package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.TextAlign;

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
}
