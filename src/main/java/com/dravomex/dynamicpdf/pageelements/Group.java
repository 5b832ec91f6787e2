/*
 * Draws a list of page elements in one pass, in the order they were added.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.List;

// page elements drawn together, in order
public class Group extends PageElement {
	private final ArrayList<PageElement> elements = new ArrayList<PageElement>();

	public List<PageElement> elements() {
		// Gives the list itself, not a copy, so adding or removing through it changes what draw
		// paints.
		return elements;
	}

	public PageElement getPageElement(int index) {
		return elements.get(index);
	}

	public void draw(PageWriter writer) {
		// Later elements are drawn after earlier ones, so they paint over them where they overlap.
		for (int i = 0; i < elements.size(); i++) {
			elements.get(i).draw(writer);
		}
	}
}
