/*
 * Holds an object's byte offset for a cross-reference table, which can be changed after the entry
 * is made.
 */
package com.dravomex.dynamicpdf.merger;

// an entry of a cross-reference table: the byte offset of an object
class XrefEntry {
	private int offset;

	XrefEntry(int offset) {
		this.offset = offset;
	}

	int getOffset() {
		return offset;
	}

	void setOffset(int offset) {
		this.offset = offset;
	}
}
