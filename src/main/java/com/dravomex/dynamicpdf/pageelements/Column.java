/*
 * Holds a table column's width, fixed when the column is made, and a span that can be changed.
 */
package com.dravomex.dynamicpdf.pageelements;

// a column of a table; span counts the columns that cells starting in it reach over
public class Column {
	private final TableLayout table;
	private final float width;
	/**
	 * Starts at 1, meaning cells starting here cover only this column.
	 */
	private int span = 1;

	Column(TableLayout table, float width) {
		this.table = table;
		this.width = width;
	}

	public float getWidth() {
		return width;
	}

	int getSpan() {
		return span;
	}

	void setSpan(int span) {
		this.span = span;
	}
}
