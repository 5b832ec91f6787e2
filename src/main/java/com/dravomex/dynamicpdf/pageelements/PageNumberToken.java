/*
 * A closed, package-private set of token kinds, each a singleton with an int value held by the
 * Enums base. The private constructor limits the instances to these six constants.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

// what a part of a page numbering pattern stands for; TEXT is literal text
final class PageNumberToken extends Enums {
	public static final PageNumberToken CURRENT_PAGE = new PageNumberToken(0);
	public static final PageNumberToken TOTAL_PAGES = new PageNumberToken(1);
	public static final PageNumberToken SECTION_PAGE = new PageNumberToken(2);
	public static final PageNumberToken SECTION_TOTAL_PAGES = new PageNumberToken(3);
	public static final PageNumberToken PREFIX = new PageNumberToken(4);
	public static final PageNumberToken TEXT = new PageNumberToken(5);

	private PageNumberToken(int value) {
		super(value);
	}
}
