/*
 * Reads an in-memory byte array from a movable position, one byte at a time or in blocks.
 */
package com.dravomex.dynamicpdf.io;

// reads bytes of a file held in memory (a font) from any position
public class RandomAccessReader {
	private final byte[] data;
	private int position;

	public RandomAccessReader(byte[] data) {
		this.data = data;
	}

	public void seek(int position) {
		// The position is not checked: past the end, reads return -1, and a negative position
		// makes read throw.
		this.position = position;
	}

	// the next byte as 0 to 255, -1 at the end
	public int read() {
		return position < data.length ? data[position++] & 0xFF : -1;
	}

	// copies up to count bytes; returns how many, -1 at the end
	public int read(byte[] buffer, int offset, int count) {
		if (position >= data.length) {
			return -1;
		}
		// The count is clamped to what is left: 10 bytes at position 8 with count 5 copies 2; a
		// count of 0 before the end returns 0.
		count = Math.min(count, data.length - position);
		System.arraycopy(data, position, buffer, offset, count);
		position += count;
		return count;
	}
}
