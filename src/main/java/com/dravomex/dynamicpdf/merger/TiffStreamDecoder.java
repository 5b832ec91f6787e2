/*
 * Inflates a Flate cross-reference stream one row at a time and undoes the TIFF predictor in place
 * before the base class splits the row into fields.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// the rows of a Flate cross-reference stream with the TIFF predictor (2): each byte after the
// first is stored as its difference from the byte before it
class TiffStreamDecoder extends StreamDecoder {
	private final Inflater inflater = new Inflater();
	private final byte[] row;

	TiffStreamDecoder(byte[] data, int offset, int length, int size, PdfArray index, PdfArray w) {
		super(size, index, w, 0);
		row = new byte[getRowSize()];
		// Input is set once; each decode then inflates just the next row's bytes from where the
		// last one stopped.
		inflater.setInput(data, offset, length);
	}

	protected byte[] decode() {
		try {
			inflater.inflate(row, 0, row.length);
		} catch (DataFormatException e) {
			throw new MergerException("Invalid FlateDecode data: " + e.getMessage());
		}
		// Sums run left to right in byte arithmetic, which wraps at 256; for example, stored 01 02
		// FF gives 01 03 02.
		for (int i = 1; i < row.length; i++) {
			row[i] += row[i - 1];
		}
		return row;
	}
}
