/*
 * Computes a table's span groups, cell grid and sizes lazily, using a set of dirty flags.
 * buildCellGrid fills a column-by-row array from each row, and the span methods group rows or
 * columns that a spanning cell joins. The size methods then sum whole groups. getRowAtHeight and
 * getColumnAtWidth first rebuild whatever is stale. They then count how many row or column groups
 * fit into a given height or width after the leading counted ones. The span methods record each
 * member's span as its distance to its group's end, so every size loop jumps a whole group at a
 * time.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

import java.lang.reflect.Array;

class TableLayout {

	// Fields
	ColumnList columns;
	RowList rows;
	Cell cells[][];
	TextAlign textAlign;
	Color backgroundColor;
	Font font;
	float fontSize;
	float leading;
	Color textColor;
	VAlign verticalAlign;
	/**
	 * Number of leading columns whose widths computeWidths adds into totalWidth.
	 */
	int computedColumnCount;
	/**
	 * Index just past the last column group summed by computeWidths; this can exceed
	 * computedColumnCount when a span crosses that boundary.
	 */
	int columnsEnd;
	private float totalWidth;
	/**
	 * Number of leading rows whose heights computeHeights adds into totalHeight.
	 */
	int computedRowCount;
	int rowsEnd;
	private float totalHeight;
	float lineWidth;
	Color borderColor;
	/**
	 * Each flag marks one cached result as stale; the getters clear them by recomputing.
	 */
	boolean rowLayoutDirty;
	boolean columnLayoutDirty;
	boolean rowIndexesDirty;
	boolean cellGridDirty;
	boolean columnSpansDirty;
	boolean rowSpansDirty;
	boolean heightsDirty;
	boolean widthsDirty;
	boolean pendingLayout;
	boolean pendingRender;

	// Constructors
	TableLayout() {
		this.columns = new ColumnList();
		this.rows = new RowList();
		this.cells = (Cell[][]) null;
		this.textAlign = TextAlign.LEFT;
		this.backgroundColor = null;
		this.font = Font.getHelvetica();
		this.fontSize = 12.0f;
		this.leading = 2.0f;
		this.textColor = Grayscale.getBlack();
		this.verticalAlign = VAlign.TOP;
		this.computedColumnCount = 0;
		this.columnsEnd = 0;
		this.totalWidth = 0.0f;
		this.computedRowCount = 0;
		this.rowsEnd = 0;
		this.totalHeight = 0.0f;
		this.lineWidth = 1.0f;
		this.borderColor = Grayscale.getBlack();
		// Everything starts dirty, so the first size query builds the grid, spans and sizes from
		// scratch.
		this.rowLayoutDirty = true;
		this.columnLayoutDirty = true;
		this.rowIndexesDirty = true;
		this.cellGridDirty = true;
		this.columnSpansDirty = true;
		this.rowSpansDirty = true;
		this.heightsDirty = true;
		this.widthsDirty = true;
		this.pendingLayout = true;
		this.pendingRender = true;

		// Link the row and column lists back to this table.
		this.rows.setTable(this);
		this.columns.setTable(this);
	}

	// Instance Methods
	float getTotalHeight() {
		// computeColumnSpans reads the cells array, so the cell grid must already exist when
		// column spans are stale.
		if (this.heightsDirty) {
			if (this.columnSpansDirty) {
				this.computeColumnSpans();
			}
			this.computeHeights();
		}
		return this.totalHeight;
	}

	float getRowHeight(int index) {
		int x = TaggablePageElement.enabledFlag();
		if (this.rowSpansDirty) {
			this.computeRowSpans();
		}
		float result = 0.0f;
		int j = index;
		// Sums the actual heights of rows index through index+span-1, so the result covers the
		// whole group; the loop stops after one row when enabledFlag() returns 0.
		int y = this.rows.getRow(j).getSpan() + j;
		while (j < y) {
			result += this.rows.getRow(j).getActualRowHeight();
			j++;
			if (x == 0) {
				break;
			}
		}
		return result;
	}

	int getRowAtHeight(int startIndex, float height) {
		int x = TaggablePageElement.disabledFlag();
		if (this.cellGridDirty) {
			this.buildCellGrid();
		}
		if (this.rowIndexesDirty) {
			this.assignRowColumnIndexes();
		}
		this.rowLayoutDirty = false;
		if (this.heightsDirty) {
			if (this.columnSpansDirty) {
				this.computeColumnSpans();
			}
			this.computeHeights();
		}
		// The count starts from the height already taken by the leading computed rows, in both
		// branches.
		float totalHeight = 0.0f + this.totalHeight;
		int index;
		// When starting from 0, the scan begins after the leading computed rows, since their
		// height is already counted.
		if ((this.computedRowCount > 0) && (startIndex == 0)) {
			index = this.computedRowCount;
			while (index < this.rows.size()) {
				totalHeight += this.getRowHeight(index);
				// Allows 0.001 of float error. If even the first group does not fit, its last row
				// is still returned, so at least one group is always placed. For example, with row
				// heights 20, 30, 40, no leading rows and height 55, the scan returns row 1.
				if (totalHeight > (height + 0.001f)) {
					if (index == this.computedRowCount) {
						return index + this.rows.getRow(index).getSpan() - 1;
					}
					return index - 1;
				}
				if (totalHeight == height) {
					return index + this.rows.getRow(index).getSpan() - 1;
				}
				// Jumps a whole span group at once, so index always lands on a group start.
				index += this.rows.getRow(index).getSpan() - 1 + 1;
				if (x != 0) {
					break;
				}
			}
			// When all rows fit, index has reached the row count and this returns the last row.
			return index - 1;
		}
		index = startIndex;
		while (index < this.rows.size()) {
			totalHeight += this.getRowHeight(index);
			if (totalHeight > (height + 0.001f)) {
				if (index == startIndex) {
					return index + this.rows.getRow(index).getSpan() - 1;
				}
				return index - 1;
			}
			if (totalHeight == height) {
				return index + this.rows.getRow(index).getSpan() - 1;
			}
			index += this.rows.getRow(index).getSpan() - 1 + 1;
			if (x != 0) {
				break;
			}
		}
		return index - 1;
	}

	float getTotalWidth() {
		if (this.widthsDirty) {
			if (this.rowSpansDirty) {
				this.computeRowSpans();
			}
			this.computeWidths();
		}
		return this.totalWidth;
	}

	float getColumnWidth(int index) {
		int a = TaggablePageElement.disabledFlag();
		if (this.columnSpansDirty) {
			this.computeColumnSpans();
		}
		float result = 0.0f;
		int j = index;
		// Sums the widths of the whole column group that starts at index.
		int x = this.columns.getColumn(j).getSpan() + j;
		while (j < x) {
			result += this.columns.getColumn(j).getWidth();
			j++;
			if (a != 0) {
				break;
			}
		}
		return result;
	}

	/**
	 * Works like getRowAtHeight across columns, with the same 0.001 tolerance and
	 * at-least-one-group rule, starting from the leading computed columns' width.
	 */
	int getColumnAtWidth(int startIndex, float width) {
		int x = TaggablePageElement.enabledFlag();
		if (this.cellGridDirty) {
			this.buildCellGrid();
		}
		if (this.rowIndexesDirty) {
			this.assignRowColumnIndexes();
		}
		this.columnLayoutDirty = false;
		if (this.widthsDirty) {
			if (this.rowSpansDirty) {
				this.computeRowSpans();
			}
			this.computeWidths();
		}
		float totalWidth = 0.0f + this.totalWidth;
		int index;
		if (this.computedColumnCount > 0 && startIndex == 0) {
			index = this.computedColumnCount;
			while (index < this.columns.size()) {
				totalWidth += this.getColumnWidth(index);
				if (totalWidth > (width + 0.001f)) {
					if (index == this.computedColumnCount) {
						return index + this.columns.getColumn(index).getSpan() - 1;
					}
					return index - 1;
				}
				if (totalWidth == width) {
					return index + this.columns.getColumn(index).getSpan() - 1;
				}
				index += this.columns.getColumn(index).getSpan() - 1 + 1;
				if (x == 0) {
					break;
				}
			}
			return index - 1;
		}
		index = startIndex;
		while (index < this.columns.size()) {
			totalWidth += this.getColumnWidth(index);
			if (totalWidth > (width + 0.001f)) {
				if (index == startIndex) {
					return index + this.columns.getColumn(index).getSpan() - 1;
				}
				return index - 1;
			}
			if (totalWidth == width) {
				return index + this.columns.getColumn(index).getSpan() - 1;
			}
			index += this.columns.getColumn(index).getSpan() - 1 + 1;
			if (x == 0) {
				break;
			}
		}
		return index - 1;
	}

	/**
	 * Adds whole row groups until computedRowCount is reached. For example, with computedRowCount
	 * 1 and row 0 spanning 2 rows, both rows are added and rowsEnd becomes 2.
	 */
	void computeHeights() {
		int p = TaggablePageElement.enabledFlag();
		int x = 0;
		float result = 0.0f;
		while (x < this.computedRowCount && x < this.rows.size()) {
			result += this.getRowHeight(x);
			x += this.rows.getRow(x).getSpan() - 1 + 1;
			if (p == 0) {
				break;
			}
		}
		this.totalHeight = result;
		this.rowsEnd = x;
		this.heightsDirty = false;
	}

	void computeWidths() {
		int x = TaggablePageElement.disabledFlag();
		int a = 0;
		float result = 0.0f;
		while (a < this.computedColumnCount && a < this.columns.size()) {
			result += this.getColumnWidth(a);
			a += this.columns.getColumn(a).getSpan() - 1 + 1;
			if (x != 0) {
				break;
			}
		}
		this.totalWidth = result;
		this.columnsEnd = a;
		this.widthsDirty = false;
	}

	/**
	 * Groups rows joined by row-spanning cells. Each cell's span is clamped against the row count,
	 * and the group grows while any row inside it spans further. Afterwards, each later row in the
	 * group gets a span counting down to the group's end. For example, a cell in row 0 with
	 * rowSpan 3 gives rows 0, 1 and 2 spans of 3, 2 and 1.
	 */
	void computeRowSpans() {
		int p = TaggablePageElement.enabledFlag();
		int index = 0;
		while (index < this.rows.size()) {
			Row sourceRow = this.rows.getRow(index);
			sourceRow.setSpan(1);
			int i = index;
			int rowCount = i;
			while (i <= rowCount) {
				for (int k = 0; k < this.rows.getRow(i).getCellList().size(); k++) {
					Cell sourceCell = this.rows.getRow(i).getCellList().getCell(k);
					// Cells whose origin column is -1 take no part in spanning.
					if ((sourceCell != null) && (sourceCell.getOriginColumn() != -1)) {
						int rowSpan = sourceCell.getRowSpan();
						// Shrink the span so it does not run past the last row.
						if (((i - 1) + rowSpan) > (this.rows.size() - 1)) {
							do {
								if (((i - 1) + rowSpan) <= (this.rows.size() - 1)) {
									break;
								}
								rowSpan -= 1;
							} while (p != 0);
						}
						// The group's span is measured from its first row, so a cell starting
						// lower down extends it by its offset plus its own span.
						if (((i - index) + rowSpan) > sourceRow.getSpan()) {
							sourceRow.setSpan((i - index) + rowSpan);
							if (((sourceRow.getSpan() + index) - 1) > rowCount) {
								rowCount = (sourceRow.getSpan() + index) - 1;
							}
						}
					}
					if (p == 0) {
						break;
					}
				}
				i++;
				if (p == 0) {
					break;
				}
			}
			if (rowCount > index) {
				int span = sourceRow.getSpan() - 1;
				i = index + 1;
				while (i <= rowCount) {
					Row row2 = this.rows.getRow(i);
					row2.setSpan(span);
					span--;
					i++;
					if (p == 0) {
						break;
					}
				}
			}
			// The next group starts right after the last row this one reached.
			index = rowCount + 1;
			if (p == 0) {
				break;
			}
		}
		this.rowSpansDirty = false;
	}

	/**
	 * Does for columns what computeRowSpans does for rows, reading the cells grid instead of each
	 * row's cell list.
	 */
	void computeColumnSpans() {
		int p = TaggablePageElement.enabledFlag();
		int index = 0;
		while (true) {
			if (index > (this.columns.size() - 1)) {
				break;
			}
			Column sourceColumn = this.columns.getColumn(index);
			sourceColumn.setSpan(1);
			int i = index;
			int columnCount = i;
			while (i <= columnCount) {
				for (int j = 0; j < this.rows.size(); j++) {
					Cell sourceCell = this.cells[i][j];
					// Only the cell at its own origin is counted, so a cell that spans several
					// grid slots is counted once.
					if ((sourceCell != null) && (sourceCell.getOriginColumn() != -1) && (sourceCell.getOriginColumn() == i) && (sourceCell.getOriginRow() == j)) {
						int columnSpan = sourceCell.getColumnSpan();
						// Shrink the span so it does not run past the last column.
						if (((i - 1) + columnSpan) > (this.columns.size() - 1)) {
							do {
								if (((i - 1) + columnSpan) <= (this.columns.size() - 1)) {
									break;
								}
								columnSpan--;
							} while (p != 0);
						}
						if (((i - index) + columnSpan) > sourceColumn.getSpan()) {
							sourceColumn.setSpan((i - index) + columnSpan);
							if (((sourceColumn.getSpan() + index) - 1) > columnCount) {
								columnCount = (sourceColumn.getSpan() + index) - 1;
							}
						}
					}
					if (p == 0) {
						break;
					}
				}
				i++;
				if (p == 0) {
					break;
				}
			}
			if (columnCount > index) {
				int span = sourceColumn.getSpan() - 1;
				i = index + 1;
				while (i <= columnCount) {
					Column column2 = this.columns.getColumn(i);
					column2.setSpan(span);
					span--;
					i++;
					if (p == 0) {
						break;
					}
				}
			}
			index = columnCount + 1;
			if (p == 0) {
				break;
			}
		}
		this.columnSpansDirty = false;
	}

	void buildCellGrid() {
		int x = TaggablePageElement.enabledFlag();
		// The grid is indexed [column][row], matching the cells[i][j] reads in computeColumnSpans.
		this.cells = (Cell[][]) Array.newInstance(Cell.class, this.columns.size(), this.rows.size());
		int index = 0;
		for (int i = 0; i < this.rows.size(); i++) {
			Row row = this.rows.getRow(i);
			// Each row receives its position in the list and fills its own slots in the shared
			// grid.
			row.populateCells(index++, this.cells);
			if (x == 0) {
				break;
			}
		}
		this.cellGridDirty = false;
	}

	void assignRowColumnIndexes() {
		int x = TaggablePageElement.disabledFlag();
		// Every row is reset before any row gets its new index.
		for (int i = 0; i < this.rows.size(); i++) {
			this.rows.getRow(i).resetIndex();
			if (x != 0) {
				break;
			}
		}
		int index = 0;
		for (int i = 0; i < this.rows.size(); i++) {
			Row row = this.rows.getRow(i);
			// Indexes run 0 to size-1 in list order.
			row.setIndex(index++);
			if (x != 0) {
				break;
			}
		}
		this.rowIndexesDirty = false;
	}

}
