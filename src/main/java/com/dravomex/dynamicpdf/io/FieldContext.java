/*
 * addFont keeps each font once, compared by equals, in the order it was first added.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;

import java.util.ArrayList;

// what the fields of one form share as they are drawn: the fonts their appearances use, which the
// form's default resources name
public class FieldContext {
	private final ArrayList<Font> fonts = new ArrayList<Font>();

	void addFont(Font font) {
		if (!fonts.contains(font)) {
			fonts.add(font);
		}
	}
}
