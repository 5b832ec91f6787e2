/*
 * A colour given only as a tint, written with the scn and SCN operators. Both methods cast the
 * writer to PageWriter, so any other OperatorWriter throws ClassCastException.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

public class SpotColor extends Color {
	private final float tint;

	public SpotColor(float tint) {
		this.tint = tint;
	}

	public float getTint() {
		return tint;
	}

	// a colour of a page's content
	@Override
	public void drawFill(OperatorWriter writer) {
		((PageWriter) writer).write_scn_(this);
	}

	@Override
	public void drawStroke(OperatorWriter writer) {
		((PageWriter) writer).write_SCN(this);
	}
}
