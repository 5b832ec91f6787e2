/*
 * A segment pairs a slice of the pattern's literal text with the token that follows it. The
 * 2-argument constructor makes a text-only segment with style NONE. The char constructor maps a
 * style letter to a NumberingType, and all three constructors end in the 4-argument one.
 */
package com.dravomex.dynamicpdf.pageelements;

// A part of a page numbering pattern: literal text from start, length characters long, followed
// by the number (or prefix) its token stands for.
class PatternSegment {
	/**
	 * The fields are final and package-visible, so other code reads them directly.
	 */
	final int start;
	final int length;
	final NumberingType numberingType;
	final PageNumberToken token;

	// literal text alone
	PatternSegment(int start, int length) {
		this(start, length, NumberingType.NONE, PageNumberToken.TEXT);
	}

	// the style given by its letter in the pattern: a, A, i, I, otherwise digits
	PatternSegment(int start, int length, char style, PageNumberToken token) {
		this(start, length, style == 'a' ? NumberingType.ALPHABETIC_LOWER_CASE : style == 'A' ? NumberingType.ALPHABETIC_UPPER_CASE
				: style == 'i' ? NumberingType.ROMAN_LOWER_CASE : style == 'I' ? NumberingType.ROMAN_UPPER_CASE : NumberingType.NUMERIC, token);
	}

	PatternSegment(int start, int length, NumberingType numberingType, PageNumberToken token) {
		this.start = start;
		this.length = length;
		this.numberingType = numberingType;
		this.token = token;
	}
}
