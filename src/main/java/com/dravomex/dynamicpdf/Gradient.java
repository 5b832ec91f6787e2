/*
 * Colour painted by a shading pattern: fill and stroke cast the writer to PageWriter and emit scn
 * or SCN, so any other writer throws ClassCastException.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class Gradient extends Color {
	// the shading pattern that paints the gradient on the writer's page
	public abstract Resource getResource(PageWriter writer);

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
