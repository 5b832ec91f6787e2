/*
 * Wraps the rows in insertion order. getRow throws IndexOutOfBoundsException outside 0..size()-1,
 * and setTable records the layout that owns the list.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;

public class RowList {
	private final ArrayList<Row> rows = new ArrayList<Row>();
	private TableLayout table;

	void setTable(TableLayout table) {
		this.table = table;
	}

	public Row getRow(int index) {
		return rows.get(index);
	}

	public int size() {
		return rows.size();
	}
}
