/*
 * Abstract colour space whose subclasses write their own name into content.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public abstract class ColorSpace {
	// writes the colour space's name into the writer's content
	public abstract void drawName(OperatorWriter writer);
}
