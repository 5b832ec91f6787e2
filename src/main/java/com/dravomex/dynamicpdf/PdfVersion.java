/*
 * A closed set of version constants; the private constructor keeps any others from being made.
 */
package com.dravomex.dynamicpdf;

// the PDF version a document is written as, valued as its major and minor digits (14 for 1.4)
public final class PdfVersion extends Enums {
	public static final PdfVersion V1_4 = new PdfVersion(14);

	private PdfVersion(int value) {
		super(value);
	}
}
