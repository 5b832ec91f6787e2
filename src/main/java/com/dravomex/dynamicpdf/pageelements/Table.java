/*
 * A table keeps the defaults its rows inherit and recomputes cell widths and row heights in passes
 * over every row. Each pass clears its dirty flag only after all rows are done, so
 * Row.getActualRowHeight can trigger updateHeights on demand.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

// A table: the layout of TableLayout plus the defaults that its rows and cells inherit.
public class Table extends TableLayout {
	float padding;
	TextAlign align = TextAlign.LEFT;
	VAlign vAlign = VAlign.TOP;
	// tagged documents: cells after the header rows are tagged as data cells
	boolean tagCellsAsData;
	boolean pastHeaderRows;
	boolean layoutChanged;
	boolean spanChanged;
	private TableCell[][] resolvedCells;

	// each cell's width from the columns it spans
	void updateWidths() {
		for (int i = 0; i < rows.size(); i++) {
			CellList cells = rows.getRow(i).getCellList();
			for (int k = 0; k < cells.size(); k++) {
				cells.getCell(k).computeWidth();
			}
		}
		widthsDirty = false;
	}

	// each row as high as its highest cell that spans no further row
	void updateHeights() {
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.getRow(i);
			float height = 0f;
			for (int k = 0; k < row.getCellList().size(); k++) {
				Cell cell = row.getCellList().getCell(k);
				// Cells that span rows are skipped, so they never stretch their first row.
				// Example: cell heights 12 and 30, where the 30 spans 2 rows, give a row height of
				// 12. A row with no single-row cells gets a height of 0.
				if (cell.getRowSpan() == 1) {
					height = Math.max(height, cell.calculateHeight(true));
				}
			}
			row.computedHeight = height;
		}
		heightsDirty = false;
	}

	void setCells(TableCell[][] cells) {
		resolvedCells = cells;
	}

	void setLayoutDirty(boolean dirty) {
		layoutChanged = dirty;
	}

	void setWidthsDirty(boolean dirty) {
		widthsDirty = dirty;
	}
}
