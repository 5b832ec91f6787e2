/*
 * Adds capacity reservation and whole-array writes to StreamBuffer; ensureCapacity returns this so
 * calls can be chained.
 */
package com.dravomex.dynamicpdf.io;

// the content of an appearance stream (DocumentWriter.getContentBuffer), into which ready-made
// content bytes can be copied
public class ContentBuffer extends StreamBuffer {
	public ContentBuffer ensureCapacity(int length) {
		reserve(length);
		return this;
	}

	public void write(byte[] data) {
		// Reserves the array's full length first, then writes the array into that space.
		reserve(data.length).writeBytes(data);
	}
}
