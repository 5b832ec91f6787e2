/*
 * Type-safe orientation constants, each carrying an int through Enums; the private constructor
 * allows no others.
 */
package com.dravomex.dynamicpdf;

public final class PageOrientation extends Enums {
	public static final PageOrientation PORTRAIT = new PageOrientation(1);
	public static final PageOrientation LANDSCAPE = new PageOrientation(2);

	private PageOrientation(int value) {
		super(value);
	}
}
