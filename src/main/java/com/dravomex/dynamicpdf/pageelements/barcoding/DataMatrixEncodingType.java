/*
 * The two encodations the Data Matrix encoders track. latch and unlatch switch between them.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

public final class DataMatrixEncodingType extends Enums {
	public static final DataMatrixEncodingType AUTOASCII = new DataMatrixEncodingType(0);
	public static final DataMatrixEncodingType BASE256 = new DataMatrixEncodingType(1);

	private DataMatrixEncodingType(int value) {
		super(value);
	}
}
