/*
 * Lists the vertical alignments a cell can have, each a fixed instance holding a number for the
 * Enums base.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

// a cell's vertical alignment; INHERIT takes the row's, then the table's
public final class CellVAlign extends Enums {
	/**
	 * Value 0 means no alignment of the cell's own, so the row's or the table's is used.
	 */
	public static final CellVAlign INHERIT = new CellVAlign(0);
	public static final CellVAlign TOP = new CellVAlign(1);
	public static final CellVAlign CENTER = new CellVAlign(2);
	public static final CellVAlign BOTTOM = new CellVAlign(3);

	private CellVAlign(int value) {
		super(value);
	}
}
