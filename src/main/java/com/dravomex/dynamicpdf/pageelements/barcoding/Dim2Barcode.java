/*
 * drawBarCode only delegates to drawSymbol, so subclasses supply just the symbol drawing and its
 * height. The base constructor is given only the position.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

// A two-dimensional bar code: its size follows from its data, so it is given no height; the
// subclass keeps its own value and draws its symbol.
public abstract class Dim2Barcode extends BarCode {
	protected Dim2Barcode(float x, float y) {
		super(null, x, y, 0f, 0f);
	}

	public abstract float getSymbolHeight();

	public abstract void drawSymbol(PageWriter writer);

	@Override
	protected void drawBarCode(PageWriter writer) {
		drawSymbol(writer);
	}
}
