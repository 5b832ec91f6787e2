package com.dravomex.dynamicpdf;

public class AttributeObject {
	private final AttributeOwner owner;

	public AttributeObject(AttributeOwner owner) {
		this.owner = owner;
	}

	public AttributeOwner getOwner() {
		return owner;
	}
}
