/*
 * A cursor over a byte array held in memory, read one byte or one block at a time; seek and skip
 * move the cursor to any position.
 */
package com.dravomex.dynamicpdf.merger;

// the bytes of a PDF file, read from a position that moves on
class PdfFile {
	private final byte[] data;
	private int position;

	PdfFile(byte[] data) {
		this.data = data;
	}

	// the next byte, or -1 at the end
	int read() {
		// The & 0xff gives 0-255, so a byte 0xFF is never taken for the -1 end marker.
		return position < data.length ? data[position++] & 0xff : -1;
	}

	// reads up to length bytes; gives how many were read
	int read(byte[] buffer, int offset, int length) {
		// The count is clamped to the bytes left, so a position at or past the end reads 0.
		int count = Math.max(0, Math.min(length, data.length - position));
		System.arraycopy(data, position, buffer, offset, count);
		position += count;
		return count;
	}

	void skip(int count) {
		position += count;
	}

	void seek(int position) {
		this.position = position;
	}

	int getFilePointer() {
		return position;
	}

	int length() {
		return data.length;
	}
}
