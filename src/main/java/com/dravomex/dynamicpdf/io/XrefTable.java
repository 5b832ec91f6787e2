/*
 * Collects hint stream values in memory and copies them to an output on request. Each value added
 * takes four bytes, which getLength counts.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// the data of a hint stream (PdfFileWriter2): its values as 32-bit numbers, highest byte first
class XrefTable {
	// the hint stream the table belongs to
	private final PdfFileWriter2 owner;
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	XrefTable(PdfFileWriter2 owner) {
		this.owner = owner;
	}

	void addValue(int value) {
		// Shifts of 24, 16, 8 and 0 give the bytes highest first, and write keeps only the low 8
		// bits, so 0x01020304 becomes 01 02 03 04.
		for (int shift = 24; shift >= 0; shift -= 8) {
			data.write(value >>> shift);
		}
	}

	int getLength() {
		return data.size();
	}

	void writeData(OutputStream output) {
		try {
			data.writeTo(output);
		} catch (IOException e) {
			// An I/O failure is rethrown unchecked as a GeneratorException.
			throw new GeneratorException(e.toString());
		}
	}
}
