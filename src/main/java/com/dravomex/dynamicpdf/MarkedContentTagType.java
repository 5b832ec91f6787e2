/*
 * Named tag type whose isMarkedContent always answers true; only code in the package can build
 * one.
 */
package com.dravomex.dynamicpdf;

public class MarkedContentTagType extends TagType {
	private final String name;

	MarkedContentTagType(String name) {
		this.name = name;
	}

	@Override
	boolean isMarkedContent() {
		return true;
	}

	String getName() {
		return name;
	}
}
