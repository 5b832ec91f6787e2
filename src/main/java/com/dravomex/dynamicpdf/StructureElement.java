/*
 * A node of a tagged PDF's logical structure. When drawn, it opens marked content under its tag
 * type's name on the page writer. Unless a parent was already set, it adopts as parent the element
 * the writer was in. It collects layout attribute objects for table cells. For forms read from a
 * file, it hands out parent-tree keys for field widgets through its StructureTree.
 * StructureTree.register sets the written flag.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.RenderContext;

public class StructureElement extends Tag {
	private final TagType tagType;
	private final boolean automatic;
	private StructureElement parent;
	private int order;
	private boolean pending = true;
	private boolean written;
	/**
	 * Each attachCell call adds one attribute object here.
	 */
	private final AttributeTypeList attributeLists = new AttributeTypeList(1);

	public StructureElement(TagType tagType) {
		this(tagType, false);
	}

	// automatic: made by a page element for itself rather than given by the user
	public StructureElement(TagType tagType, boolean automatic) {
		this.tagType = tagType;
		this.automatic = automatic;
	}

	@Override
	public boolean isStructureElement() {
		return true;
	}

	public StructureElement getParent() {
		return parent;
	}

	// the element of form fields of a read document (merger.forms): its tree, and the key each
	// field's widget has in the tree's parent tree
	private StructureTree tree;
	/**
	 * Keyed by the field object itself, so a field gets one key however often addField is called
	 * for it.
	 */
	private final java.util.HashMap<Object, Integer> fieldKeys = new java.util.HashMap<Object, Integer>();

	void setTree(StructureTree tree) {
		this.tree = tree;
	}

	public StructureTree getTree() {
		return tree;
	}

	// the field's widget, on the page (from 0), gets its key
	public void addField(Object field, int pageIndex) {
		// The page index is not used; setTree must have been called first, as tree is dereferenced
		// here.
		if (!fieldKeys.containsKey(field)) {
			fieldKeys.put(field, tree.addParentEntry(this));
		}
	}

	public int getFieldKey(Object field) {
		Integer key = fieldKeys.get(field);
		// -1 marks a field never passed to addField.
		return key == null ? -1 : key;
	}

	public void setParent(StructureElement parent) {
		this.parent = parent;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public AttributeTypeList getAttributeLists() {
		return attributeLists;
	}

	// registered in the document's structure tree
	public boolean isWritten() {
		return written;
	}

	void setWritten(boolean written) {
		this.written = written;
	}

	// Opens marked content named by the tag type; the element drawn before becomes the parent.
	@Override
	public void beginTag(PageWriter writer, PageElement element) {
		// The parent is captured only the first time and never as this element itself, so
		// reopening the same element keeps its first parent.
		if (parent == null && writer.getStructureElement() != this) {
			parent = writer.getStructureElement();
		}
		writer.setStructureElement(this);
		// The name comes from whichever of the three tag type kinds this is; any other TagType
		// subclass fails the final cast.
		writer.writeName((tagType instanceof NamedTagType ? ((NamedTagType) tagType).getName() : tagType instanceof StandardTagType
				? ((StandardTagType) tagType).getName() : ((MarkedContentTagType) tagType).getName()).getBytes());
		// The space separates the name from what beginMarkedContent writes next.
		writer.writeSpace();
		writer.beginMarkedContent();
	}

	// the element of a table cell, with the cell's layout attributes
	public void attachCell(RenderContext context, Cell cell, boolean text) {
		AttributeObject attributes = new AttributeObject(AttributeOwner.LAYOUT);
		attributes.fillFromCell(context, cell, text);
		attributeLists.add(attributes);
	}

	// a paragraph of a cell's text, whose marked content starts here
	public void attachText(RenderContext context, Cell cell) {
		// Takes its order from the cell, then opens its marked content with no page element.
		order = cell.getTagOrder();
		beginTag(context.getWriter(), null);
	}
}
