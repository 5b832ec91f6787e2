/*
 * A closed set of page number styles, each a singleton carrying its int through the Enums base.
 * The private constructor means no other instances exist, so the constants can be compared by
 * identity.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

// the style of a page number; NONE takes the section's style
public final class NumberingType extends Enums {
	public static final NumberingType NUMERIC = new NumberingType(0);
	public static final NumberingType ALPHABETIC_LOWER_CASE = new NumberingType(1);
	public static final NumberingType ALPHABETIC_UPPER_CASE = new NumberingType(2);
	public static final NumberingType ROMAN_UPPER_CASE = new NumberingType(5);
	public static final NumberingType ROMAN_LOWER_CASE = new NumberingType(6);
	public static final NumberingType NONE = new NumberingType(7);

	private NumberingType(int value) {
		super(value);
	}
}
