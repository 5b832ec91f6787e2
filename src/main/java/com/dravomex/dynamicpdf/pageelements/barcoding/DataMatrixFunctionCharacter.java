/*
 * One singleton, passed to encodeSegments as the last FNC1 character seen.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public final class DataMatrixFunctionCharacter extends Enums {
	public static final DataMatrixFunctionCharacter FNC1 = new DataMatrixFunctionCharacter(1);

	private DataMatrixFunctionCharacter(int value) {
		super(value);
	}
}
