/*
 * Numbering formatter that passes its numbering type straight to the superclass.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.NumberingType;

public class NumberFormatter extends NumberingFormatter {
	public NumberFormatter(NumberingType type) {
		super(type);
	}
}
