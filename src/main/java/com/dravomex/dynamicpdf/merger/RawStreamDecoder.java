/*
 * Gives each row of an unfiltered cross-reference stream by copying the next row-sized slice of
 * the buffer, starting at the given offset.
 */
package com.dravomex.dynamicpdf.merger;

// the rows of a cross-reference stream stored without a filter
class RawStreamDecoder extends StreamDecoder {
	private final byte[] data;
	private int position;
	private final byte[] row;

	RawStreamDecoder(byte[] data, int offset, int length, int size, PdfArray index, PdfArray w) {
		super(size, index, w, 0);
		this.data = data;
		position = offset;
		// One buffer is reused for every row, so each row must be read before decode is called
		// again.
		row = new byte[getRowSize()];
	}

	protected byte[] decode() {
		System.arraycopy(data, position, row, 0, row.length);
		// Moves on one row per call; rows are taken in order and none are skipped.
		position += row.length;
		return row;
	}
}
