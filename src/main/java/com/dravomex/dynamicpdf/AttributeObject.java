/*
 * Layout attributes for a tagged element, taken from a cell while it is rendered.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.RenderContext;

public class AttributeObject {
	private final AttributeOwner owner;
	// layout attributes: the box (x, y, width, height) and, for text, leading, indent and spacing
	private float[] boundingBox;
	private float leading;
	private float textIndent;
	private float spaceBefore;

	public AttributeObject(AttributeOwner owner) {
		this.owner = owner;
	}

	public AttributeOwner getOwner() {
		return owner;
	}

	public void fillFromCell(RenderContext context, Cell cell, boolean text) {
		// x and y are the render context's current position and width and height are the cell's;
		// when text is false the three text values keep whatever an earlier call set, or 0.
		boundingBox = new float[] { context.getX(), context.getY(), cell.getWidth(), cell.getHeight() };
		if (text) {
			leading = cell.getLeading();
			textIndent = cell.getParagraphIndent();
			spaceBefore = cell.getParagraphSpacing();
		}
	}
}
