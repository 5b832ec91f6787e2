/*
 * Adds a fixed position, set once by the constructor, to a line value; getPosition returns it
 * unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

// a line value at a given position
public class IndexedLineValue extends LineValue {
	private final int position;

	public IndexedLineValue(float value, int position) {
		super(value);
		this.position = position;
	}

	public int getPosition() { return position; }
}
