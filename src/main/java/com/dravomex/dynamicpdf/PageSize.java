/*
 * Only the predefined constants can exist, as the constructor is private; A4 is 595 wide by 842
 * high.
 */
package com.dravomex.dynamicpdf;

// a paper size in points, portrait
public final class PageSize {
	public static final PageSize A4 = new PageSize(595f, 842f);
	final float width;
	final float height;

	private PageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
