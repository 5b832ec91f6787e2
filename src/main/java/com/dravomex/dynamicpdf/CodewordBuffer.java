/*
 * Growable byte buffer that collects codewords in order and copies out exactly those added.
 */
package com.dravomex.dynamicpdf;

public class CodewordBuffer {
	private byte[] data;
	private int size;

	public CodewordBuffer(int capacity) {
		data = new byte[Math.max(capacity, 16)];
	}

	public void add(byte codeword) {
		if (size == data.length) {
			// Doubles the length; the 16-byte minimum keeps it above zero, so a buffer built with
			// capacity 0 grows 16, 32, 64.
			byte[] grown = new byte[size * 2];
			System.arraycopy(data, 0, grown, 0, size);
			data = grown;
		}
		data[size++] = codeword;
	}

	public int size() {
		return size;
	}

	public byte[] toByteArray() {
		byte[] bytes = new byte[size];
		System.arraycopy(data, 0, bytes, 0, size);
		return bytes;
	}
}
