package com.dravomex.dynamicpdf;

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
}
