/*
 * A device grey level, applied with the g and G operators.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public class Grayscale extends DeviceColor {
	private static Grayscale black;
	private final float gray;

	public Grayscale(float gray) {
		this.gray = gray;
	}

	public float getGray() {
		return gray;
	}

	@Override
	public void drawFill(OperatorWriter writer) {
		writer.write_g_(this);
	}

	@Override
	public void drawStroke(OperatorWriter writer) {
		writer.write_G(this);
	}

	/**
	 * Lazily creates one shared instance; grey 0 is black in DeviceGray, and every caller gets the
	 * same object.
	 */
	public static Grayscale getBlack() {
		if (black == null) {
			black = new Grayscale(0f);
		}
		return black;
	}
}
