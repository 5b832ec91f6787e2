package com.dravomex.dynamicpdf;

public class Grayscale extends DeviceColor {
	private static Grayscale black;
	private final float gray;

	public Grayscale(float gray) {
		this.gray = gray;
	}

	public static Grayscale getBlack() {
		if (black == null) {
			black = new Grayscale(0f);
		}
		return black;
	}
}
