/*
 * Holds a custom tag name and its standard tag type, both fixed at construction; getName is
 * package-private.
 */
package com.dravomex.dynamicpdf;

// a tag of its own name, mapped to the standard type that readers know
public class NamedTagType extends TagType {
	private final String name;
	private final StandardTagType standardType;

	public NamedTagType(String name, StandardTagType standardType) {
		this.name = name;
		this.standardType = standardType;
	}

	String getName() {
		return name;
	}
}
