/*
 * Abstract colour; each subclass applies itself by writing its own fill or stroke operator to an
 * operator writer.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public abstract class Color {
	// sets the colour for filling, and for stroking, in the writer's content
	public abstract void drawFill(OperatorWriter writer);

	public abstract void drawStroke(OperatorWriter writer);
}
