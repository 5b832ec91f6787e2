package com.dravomex.dynamicpdf;

public class SpotColor extends Color {
	private final float tint;

	public SpotColor(float tint) {
		this.tint = tint;
	}

	public float getTint() {
		return tint;
	}
}
