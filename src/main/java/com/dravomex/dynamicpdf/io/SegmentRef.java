/*
 * Holds an object number and a length fixed at creation, plus a start and an end set once the file
 * is laid out.
 */
package com.dravomex.dynamicpdf.io;

// a range of an object's stream whose place in the file is fixed once the objects are laid out
// (DocumentWriter.getSegmentRefs)
public class SegmentRef {
	private final int objectNumber;
	private final int length;
	private int start;
	private int end;

	/**
	 * start and end stay 0 until their setters are called.
	 */
	public SegmentRef(int objectNumber, int length) {
		this.objectNumber = objectNumber;
		this.length = length;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	public int getLength() {
		return length;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
