/*
 * Numbering styles from plain numbers to upper-case Roman, valued 0 to 4; the private constructor
 * keeps these five the only instances, so identity comparison is enough.
 */
package com.dravomex.dynamicpdf;

public final class NumberingStyle extends Enums {
	public static final NumberingStyle NUMERIC = new NumberingStyle(0);
	public static final NumberingStyle ALPHABETIC_LOWER_CASE = new NumberingStyle(1);
	public static final NumberingStyle ALPHABETIC_UPPER_CASE = new NumberingStyle(2);
	public static final NumberingStyle ROMAN_LOWER_CASE = new NumberingStyle(3);
	public static final NumberingStyle ROMAN_UPPER_CASE = new NumberingStyle(4);

	private NumberingStyle(int value) {
		super(value);
	}
}
