/*
 * Carries the state shared while the cells of one row are drawn. Each cell reads the writer and
 * the table defaults, draws at (x, y), and then advances x by calling setX, while y stays fixed
 * for the row.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

// where a table row is being drawn: the writer, the table's cell defaults, and the position of
// the next cell, which moves right as each cell is drawn
public class RenderContext {
	private final PageWriter writer;
	private final CellDefault tableStyle;
	private float x;
	private final float y;

	public RenderContext(PageWriter writer, CellDefault tableStyle, float x, float y) {
		this.writer = writer;
		this.tableStyle = tableStyle;
		this.x = x;
		this.y = y;
	}

	public PageWriter getWriter() {
		return writer;
	}

	public CellDefault getTableStyle() {
		return tableStyle;
	}

	public float getX() {
		return x;
	}

	/**
	 * The caller must advance x after each cell, or the next cell is drawn over it.
	 */
	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}
}
