/*
 * Two fixed instances, GS1 and INDUSTRY, pass the values 1 and 2 to Enums, and the private
 * constructor stops any others being made.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

// the FNC1 mode a QR code's data starts with: GS1 (first position) or an industry application
public final class QrCodeFnc1 extends Enums {
	public static final QrCodeFnc1 GS1 = new QrCodeFnc1(1);
	public static final QrCodeFnc1 INDUSTRY = new QrCodeFnc1(2);

	private QrCodeFnc1(int value) {
		super(value);
	}
}
