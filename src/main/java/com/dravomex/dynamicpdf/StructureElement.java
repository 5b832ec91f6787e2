package com.dravomex.dynamicpdf;

public class StructureElement extends Tag {
	private final TagType tagType;
	private final boolean automatic;
	private StructureElement parent;
	private int order;
	private boolean pending = true;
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
}
