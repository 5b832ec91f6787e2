/*
 * Adds a fixed position, set once by the constructor, to a stacked area value; getPosition returns
 * it unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.charting.values;

// a stacked area value at a given position
public class IndexedStackedAreaValue extends StackedAreaValue {
	private final int position;

	public IndexedStackedAreaValue(float value, int position) {
		super(value);
		this.position = position;
	}

	public int getPosition() { return position; }
}
