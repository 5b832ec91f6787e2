/*
 * Adds a fixed position, set once by the constructor, to a 100 percent stacked line value;
 * getPosition returns it unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

// a 100 percent stacked line value at a given position
public class Indexed100PercentStackedLineValue extends Stacked100PercentLineValue {
	private final int position;

	public Indexed100PercentStackedLineValue(float value, int position) {
		super(value);
		this.position = position;
	}

	public int getPosition() { return position; }
}
