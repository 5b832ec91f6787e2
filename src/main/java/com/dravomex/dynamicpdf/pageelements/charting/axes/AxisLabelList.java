/*
 * Stores labels in the order they are added, the first labelling position 0. getText and
 * getLabelText just call getLabel, which returns an empty string past the end, e.g. position 5
 * when there are two labels.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.ArrayList;

// the labels of an axis's positions, by position; a position without one has an empty label
public class AxisLabelList {
	private final ArrayList labels = new ArrayList();

	public void add(String label) {
		labels.add(label);
	}

	public String getLabel(int position) {
		return position < labels.size() ? (String) labels.get(position) : "";
	}

	public String getText(int position) { return getLabel(position); }
	public String getLabelText(int position) { return getLabel(position); }
}
