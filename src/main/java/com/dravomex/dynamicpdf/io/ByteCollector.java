/*
 * Only the first getLength bytes of getBuffer are data; the rest of the array is spare capacity.
 */
package com.dravomex.dynamicpdf.io;

// collects byte ranges in one buffer that grows as needed; the buffer is used as it stands
public class ByteCollector {
	private byte[] buffer;
	private int length;

	public ByteCollector(int capacity) {
		buffer = new byte[Math.max(capacity, 16)];
	}

	public void write(byte[] data, int offset, int count) {
		if (length + count > buffer.length) {
			// The array grows to double its size or to exactly what is needed, whichever is
			// larger: 16 bytes holding 10, asked for 20 more, become 32.
			byte[] grown = new byte[Math.max(buffer.length * 2, length + count)];
			System.arraycopy(buffer, 0, grown, 0, length);
			buffer = grown;
		}
		System.arraycopy(data, offset, buffer, length, count);
		length += count;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getLength() {
		return length;
	}
}
