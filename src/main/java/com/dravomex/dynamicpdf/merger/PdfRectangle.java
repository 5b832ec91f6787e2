/*
 * Normalises a four-number rectangle array so that left ≤ right and bottom ≤ top, whichever
 * corners the file gave first.
 */
package com.dravomex.dynamicpdf.merger;

// a rectangle array [x1 y1 x2 y2], its corners in either order
public class PdfRectangle {
	private final PdfNumber left;
	private final PdfNumber bottom;
	private final PdfNumber right;
	private final PdfNumber top;

	public PdfRectangle(PdfArray array) {
		PdfNumber x1 = (PdfNumber) array.get(0);
		PdfNumber y1 = (PdfNumber) array.get(1);
		PdfNumber x2 = (PdfNumber) array.get(2);
		PdfNumber y2 = (PdfNumber) array.get(3);
		// For example, [100 50 20 80] gives left 20, right 100, bottom 50 and top 80; equal values
		// keep the first number on both sides.
		boolean xs = x1.getFloatValue() <= x2.getFloatValue();
		boolean ys = y1.getFloatValue() <= y2.getFloatValue();
		left = xs ? x1 : x2;
		right = xs ? x2 : x1;
		bottom = ys ? y1 : y2;
		top = ys ? y2 : y1;
	}

	public PdfNumber getLeft() {
		return left;
	}

	public PdfNumber getBottom() {
		return bottom;
	}

	public PdfNumber getRight() {
		return right;
	}

	public PdfNumber getTop() {
		return top;
	}
}
