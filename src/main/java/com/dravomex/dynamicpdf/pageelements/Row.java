/*
 * A row holds its cells and its own format overrides, while the table owns the layout.
 * populateCells places the cells into a grid shared by all rows, in which row-spanning cells from
 * earlier rows already fill slots. getActualRowHeight returns the height that Table.updateHeights
 * writes into computedHeight, recomputing first only when the table marks heights dirty.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;

// A row of a table. Its format values left unset (NaN, null, INHERIT) are taken from the table.
public class Row {
	private final Table table;
	private final CellList cells = new CellList();
	/**
	 * An index of -1 means no position has been assigned; resetIndex puts this value back.
	 */
	private int index = -1;
	private int span = 1;
	/**
	 * This field is written directly by Table.updateHeights.
	 */
	float computedHeight;
	private float padding = Float.NaN;
	private float fontSize = Float.NaN;
	private Font font;
	private Color backgroundColor;
	private Color textColor;
	private CellAlign align = CellAlign.INHERIT;
	private CellVAlign vAlign = CellVAlign.INHERIT;
	private Tag tag;

	Row(Table table) {
		this.table = table;
	}

	Table getParentTable() {
		return table;
	}

	CellList getCellList() {
		return cells;
	}

	// Puts each cell in the first free column of the grid's row rowIndex, over all the columns
	// and rows it spans, and tells it where it starts.
	void populateCells(int rowIndex, Cell[][] grid) {
		// The grid is indexed [column][row]. Example: if a cell in row 0, column 0 spans 2 rows,
		// then grid[0][1] is already set when row 1 is populated, so row 1's first cell starts at
		// column 1.
		int column = 0;
		for (int k = 0; k < cells.size(); k++) {
			Cell cell = cells.getCell(k);
			// Once every column is taken, column ends at grid.length; the cell still gets that
			// index but writes nothing into the grid.
			while (column < grid.length && grid[column][rowIndex] != null) {
				column++;
			}
			cell.setColumnIndex(column);
			cell.setRowIndex(rowIndex);
			// Spans are clipped to the grid bounds, so a span that runs past the last column or
			// row fills only what exists.
			for (int c = column; c < column + cell.getColumnSpan() && c < grid.length; c++) {
				for (int r = rowIndex; r < rowIndex + cell.getRowSpan() && r < grid[c].length; r++) {
					grid[c][r] = cell;
				}
			}
			// This skips past the columns the cell covers, so the next cell's search starts after
			// them.
			column += cell.getColumnSpan();
		}
	}

	void resetIndex() {
		index = -1;
	}

	void setIndex(int index) {
		this.index = index;
	}

	int getSpan() {
		return span;
	}

	void setSpan(int span) {
		this.span = span;
	}

	float getComputedHeight() {
		return computedHeight;
	}

	// the height after the table has laid its rows out
	float getActualRowHeight() {
		// The heights are recomputed lazily, for all rows at once, the first time one is read
		// after a change.
		if (table.heightsDirty) {
			table.updateHeights();
		}
		return computedHeight;
	}

	public float getPadding() {
		return padding;
	}

	public float getFontSize() {
		return fontSize;
	}

	public Font getFont() {
		return font;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	public CellAlign getAlign() {
		return align;
	}

	public CellVAlign getVAlign() {
		return vAlign;
	}

	public Tag getTag() {
		return tag;
	}
}
