/*
 * Adds a fixed position, set once by the constructor, to a stacked line value; getPosition returns
 * it unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

// a stacked line value at a given position
public class IndexedStackedLineValue extends StackedLineValue {
	private final int position;

	public IndexedStackedLineValue(float value, int position) {
		super(value);
		this.position = position;
	}

	public int getPosition() { return position; }
}
