/*
 * Appends bytes to an in-memory buffer. write keeps only the low eight bits, so writeShort puts
 * the high byte first: 258 becomes 1, 2.
 */
package com.dravomex.dynamicpdf.text;

import java.io.ByteArrayOutputStream;

// collects the bytes of font data being built, numbers big-endian as fonts store them
class DataWriter extends ByteArrayOutputStream {
	void writeByte(byte value) {
		write(value);
	}

	void writeShort(int value) {
		write(value >> 8);
		write(value);
	}
}
