/*
 * The numeric values drive BarColumnValuePositionDataLabel.draw: 0 and 1 both centre the text, 3
 * takes its own branch, and 2 and 4 share one, so renumbering moves labels.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

// where a bar's or column's data label goes: DEFAULT is drawn as MIDDLE
public final class DataLabelLocation extends Enums {
	public static final DataLabelLocation DEFAULT = new DataLabelLocation(0);
	public static final DataLabelLocation MIDDLE = new DataLabelLocation(1);
	public static final DataLabelLocation INSIDE_BASE = new DataLabelLocation(2);
	public static final DataLabelLocation INSIDE_END = new DataLabelLocation(3);
	public static final DataLabelLocation OUTSIDE_END = new DataLabelLocation(4);

	private DataLabelLocation(int value) {
		super(value);
	}
}
