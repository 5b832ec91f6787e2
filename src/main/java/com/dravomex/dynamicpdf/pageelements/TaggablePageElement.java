/*
 * Base of the elements that can be tagged. draw makes every subclass register its required licence
 * level with the writer before drawing. setTag and applyStructure link the element's
 * StructureElement under the structure of the table cell it is drawn in. The static flag accessors
 * read one shared value.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

// A page element that a tagged document gives a structure element (or marks as an artifact).
public abstract class TaggablePageElement extends PageElement {
	// The flag the library's loops and branches test: 0 lets them run their whole course; it is
	// raised only where the library finds itself tampered with, which nothing here does.
	private static int flowFlag;
	private Tag tag;
	private int tagOrder;
	// the structure element of the table cell the element is drawn in
	private StructureElement structureParent;

	public static int getFlowFlag() {
		return flowFlag;
	}

	public static int disabledFlag() {
		return flowFlag;
	}

	/**
	 * Returns 1 when the flag is 0, otherwise 0; disabledFlag returns the flag itself.
	 */
	public static int enabledFlag() {
		return flowFlag == 0 ? 1 : 0;
	}

	public abstract byte getTypeCode();

	// overridden by elements that keep state from one draw to the next
	protected void reset(long cookie) {
	}

	public void draw(PageWriter writer) {
		// Subclasses call super.draw first, as Link and RotatingPageElement do, so that the
		// licence level is registered before any output.
		writer.requireLicenseLevel(getRequiredLicenseLevel());
	}

	public Tag getTag() {
		return tag;
	}

	// a structure element made while drawing in a table cell becomes the cell's child
	public void setTag(Tag tag) {
		this.tag = tag;
		// A tag that already has a parent keeps it. The cell parent is applied only if
		// applyStructure has run before this call.
		if (tag instanceof StructureElement && structureParent != null && ((StructureElement) tag).getParent() == null) {
			((StructureElement) tag).setParent(structureParent);
		}
	}

	public int getTagOrder() {
		return tagOrder;
	}

	public void setTagOrder(int tagOrder) {
		this.tagOrder = tagOrder;
	}

	// Makes the element's structure (its own tag, or the one given) a child of the cell's; a cell
	// drawn again on a later page keeps the structure it had.
	void applyStructure(StructureElement parent, boolean headerCell, StructureElement structTag, boolean drawn) {
		// A cell that is drawn again skips this step, so the structure parent from the first
		// drawing stays.
		if (drawn) {
			return;
		}
		structureParent = parent;
		// Unlike setTag, this step always replaces the parent of the chosen structure element.
		Tag own = structTag != null ? structTag : tag;
		if (own instanceof StructureElement) {
			((StructureElement) own).setParent(parent);
		}
	}
}
