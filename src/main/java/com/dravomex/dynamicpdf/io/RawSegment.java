/*
 * A byte range of a shared array, copied out when the object is written.
 */
package com.dravomex.dynamicpdf.io;

// bytes an object wrote through the writer's buffer
public class RawSegment extends ByteSource {
	private final byte[] buffer;
	private final int offset;
	private final int length;

	RawSegment(byte[] buffer, int offset, int length) {
		// The array is kept rather than copied, so the bytes in the range are read only when
		// copyTo runs.
		this.buffer = buffer;
		this.offset = offset;
		this.length = length;
	}

	@Override
	int getSize() {
		return length;
	}

	@Override
	void copyTo(byte[] target, int position) {
		System.arraycopy(buffer, offset, target, position, length);
	}
}
