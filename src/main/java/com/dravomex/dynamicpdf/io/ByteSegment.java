/*
 * Marks a range of bytes as belonging to the object's stream by overriding isStreamData.
 */
package com.dravomex.dynamicpdf.io;

// stream data of an object
public class ByteSegment extends RawSegment {
	ByteSegment(byte[] data, int offset, int length) {
		super(data, offset, length);
	}

	@Override
	boolean isStreamData() {
		return true;
	}
}
