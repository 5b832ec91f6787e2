/*
 * An immutable device RGB colour that writes itself as the rg fill or RG stroke operator by
 * passing itself to the writer. Components are stored exactly as given, with no range check.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public class RgbColor extends DeviceColor {
	private final float red;
	private final float green;
	private final float blue;

	public RgbColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public float getRed() {
		return red;
	}

	public float getGreen() {
		return green;
	}

	public float getBlue() {
		return blue;
	}

	@Override
	public void drawFill(OperatorWriter writer) {
		writer.write_rg_(this);
	}

	@Override
	public void drawStroke(OperatorWriter writer) {
		writer.write_RG(this);
	}
}
