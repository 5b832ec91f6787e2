/*
 * Keeps the array's length from construction; the reading itself is left to RandomAccessReader.
 */
package com.dravomex.dynamicpdf.io;

// the bytes of a file that is read in (an image), read from the start on
public class InputSource extends RandomAccessReader {
	private final int length;

	public InputSource(byte[] data) {
		super(data);
		length = data.length;
	}

	public int length() {
		return length;
	}
}
