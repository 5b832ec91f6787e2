/*
 * Gives a check box mark as the int value of a character. CHECK is the only instance, and the
 * private constructor allows no others.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

// the mark of a check box, by its ZapfDingbats character code
public final class Symbol extends Enums {
	public static final Symbol CHECK = new Symbol('4');

	private Symbol(int value) {
		super(value);
	}
}
