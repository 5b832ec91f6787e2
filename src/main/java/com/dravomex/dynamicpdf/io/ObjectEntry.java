/*
 * Each entry owns its list of byte segments, together with the priority, flags and offset set
 * while the file is laid out. The segments are ByteSource subclasses holding the object's
 * dictionary and stream bytes.
 */
package com.dravomex.dynamicpdf.io;

import java.util.ArrayList;

// An object of a PdfObjectWriter: its bytes as segments, laid out by priority when the file is
// written. PdfObjectWriter counts objects from 0; the file numbers them from 1.
public class ObjectEntry {
	private final int objectNumber;
	private final Segments segments = new Segments();
	private int priority;
	private byte flags;
	private int offset;

	ObjectEntry(int objectNumber) {
		this.objectNumber = objectNumber;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	int getOutputNumber() {
		// Entry 0 is written as object 1.
		return objectNumber + 1;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public byte getFlags() {
		return flags;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Only code in this package sets the offset.
	 */
	void setOffset(int offset) {
		this.offset = offset;
	}

	public Segments getSegments() {
		return segments;
	}

	public static class Segments extends ArrayList<ByteSource> {
		// a reference that does not draw the object it names forward
		public void addShallow(ReferenceSegment segment) {
			// The reference is marked shallow before it joins the list.
			segment.setShallow(true);
			add(segment);
		}
	}
}
