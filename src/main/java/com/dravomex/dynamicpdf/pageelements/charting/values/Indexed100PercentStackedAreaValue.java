/*
 * Adds a fixed position, set once by the constructor, to a 100 percent stacked area value;
 * getPosition returns it unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

// a 100 percent stacked area value at a given position
public class Indexed100PercentStackedAreaValue extends Stacked100PercentAreaValue {
	private final int position;

	public Indexed100PercentStackedAreaValue(float value, int position) {
		super(value);
		this.position = position;
	}

	public int getPosition() { return position; }
}
