/*
 * Collects the LineElements of one line in the order add is called. Each line also links to the
 * line before it, so the lines form a chain that runs back to the first line, whose previous is
 * null.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;

// the elements of one line of a formatted text area, after the lines before it (or null)
public class LineCollection {
	private final FormattedTextArea textArea;
	/**
	 * This is null for the first line.
	 */
	private final LineCollection previous;
	private final ArrayList<LineElement> elements = new ArrayList<LineElement>();

	public LineCollection(FormattedTextArea textArea, LineCollection previous) {
		this.textArea = textArea;
		this.previous = previous;
	}

	public void add(LineElement element) {
		elements.add(element);
	}
}
