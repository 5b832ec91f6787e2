/*
 * A colour given by cyan, magenta, yellow and black components, stored exactly as passed, that
 * sets itself as the fill or stroke colour through an operator writer.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

public class CmykColor extends DeviceColor {
	private final float cyan;
	private final float magenta;
	private final float yellow;
	private final float black;

	public CmykColor(float cyan, float magenta, float yellow, float black) {
		this.cyan = cyan;
		this.magenta = magenta;
		this.yellow = yellow;
		this.black = black;
	}

	public float getCyan() {
		return cyan;
	}

	public float getMagenta() {
		return magenta;
	}

	public float getYellow() {
		return yellow;
	}

	public float getBlack() {
		return black;
	}

	@Override
	public void drawFill(OperatorWriter writer) {
		// In PDF content k sets the fill colour and K the stroke colour, each from the four
		// components.
		writer.write_k_(this);
	}

	@Override
	public void drawStroke(OperatorWriter writer) {
		writer.write_K(this);
	}
}
