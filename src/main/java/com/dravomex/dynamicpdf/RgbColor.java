package com.dravomex.dynamicpdf;

public class RgbColor extends DeviceColor {
	private final float red;
	private final float green;
	private final float blue;

	public RgbColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
