/*
 * Four style constants whose values combine as bits: BOLD_ITALIC is 3, ITALIC's 1 plus BOLD's 2.
 */
package com.dravomex.dynamicpdf;

// values are the outline item flags of PDF: 1 italic, 2 bold
public final class TextStyle extends Enums {
	public static final TextStyle REGULAR = new TextStyle(0);
	public static final TextStyle ITALIC = new TextStyle(1);
	public static final TextStyle BOLD = new TextStyle(2);
	public static final TextStyle BOLD_ITALIC = new TextStyle(3);

	private TextStyle(int value) {
		super(value);
	}
}
