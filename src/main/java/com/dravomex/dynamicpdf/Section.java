/*
 * Immutable numbering settings for a run of pages: the style, the prefix and the starting page
 * number, all stored as passed, nulls included.
 */
package com.dravomex.dynamicpdf;

public class Section {
	private final NumberingStyle numberingStyle;
	private final String prefix;
	private final int startingPageNumber;

	public Section(NumberingStyle numberingStyle, String prefix, int startingPageNumber) {
		this.numberingStyle = numberingStyle;
		this.prefix = prefix;
		this.startingPageNumber = startingPageNumber;
	}

	public NumberingStyle getNumberingStyle() {
		return numberingStyle;
	}

	public String getPrefix() {
		return prefix;
	}

	public int getStartingPageNumber() {
		return startingPageNumber;
	}
}
