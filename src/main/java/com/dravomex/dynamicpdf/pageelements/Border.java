/*
 * Holds the border of a table's cells, starting from the table's line width and border colour.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;

// the border of a table's cells, by default the table's line width and colour
public class Border {
	private Table table;
	float width;
	Color color;

	Border(Table table) {
		this.table = table;
		// Both values are copied when the border is made, so later changes to the table do not
		// reach it.
		this.width = table.lineWidth;
		this.color = table.borderColor;
	}
}
