/*
 * Holds the cells of a table row in the order they were added, read by a 0-based index.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;

// the cells of a row, in the order they were added
public class CellList {
	private final ArrayList<Cell> cells = new ArrayList<Cell>();

	public Cell getCell(int index) {
		return cells.get(index);
	}

	public int size() {
		return cells.size();
	}
}
