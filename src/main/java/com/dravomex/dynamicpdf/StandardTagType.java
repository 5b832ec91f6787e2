/*
 * A tag type named by a fixed string; only classes in this package can create one.
 */
package com.dravomex.dynamicpdf;

public class StandardTagType extends TagType {
	private final String name;

	StandardTagType(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}
}
