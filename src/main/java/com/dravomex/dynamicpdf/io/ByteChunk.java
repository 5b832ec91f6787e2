/*
 * Each link names its successor when it is built, so a chain is built from its last buffer back to
 * its first, which has a null next.
 */
package com.dravomex.dynamicpdf.io;

// one buffer of a chain of byte buffers (see ByteSlice)
public class ByteChunk {
	private final byte[] buffer;
	private final ByteChunk next;

	public ByteChunk(byte[] buffer, ByteChunk next) {
		this.buffer = buffer;
		this.next = next;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public ByteChunk getNext() {
		return next;
	}
}
