/*
 * Ties a table's cell padding to the table it belongs to.
 */
package com.dravomex.dynamicpdf.pageelements;

// the padding of a table's cells
public class CellPadding {
	private Table table;

	CellPadding(Table table) {
		this.table = table;
	}

	void setTable(Table table) {
		// Moves the padding over to another table.
		this.table = table;
	}
}
