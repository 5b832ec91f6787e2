/*
 * Turns the rows of a cross-reference stream into visitor calls, one for each object number the
 * stream covers. Subclasses only supply decode, which gives the next row; writeTo calls it once
 * for each object number in order.
 */
package com.dravomex.dynamicpdf.merger;

// Gives the rows of a cross-reference stream one by one and hands each entry to a visitor.
// W gives the byte widths of the three fields of a row, Index the ranges of object numbers
// (all of 0 to Size when absent); a row may start with extra bytes (a PNG predictor's tag).
abstract class StreamDecoder {
	private final int size;
	private final PdfArray index;
	private final int[] widths = new int[3];
	private final int extra;

	StreamDecoder(int size, PdfArray index, PdfArray w, int extra) {
		this.size = size;
		this.index = index;
		this.extra = extra;
		// Missing widths stay 0, so a field with width 0 is read as 0.
		for (int i = 0; i < 3 && w != null && i < w.size(); i++) {
			widths[i] = ((PdfNumber) w.get(i)).getIntValue();
		}
	}

	int getRowSize() {
		return extra + widths[0] + widths[1] + widths[2];
	}

	// the next row
	protected abstract byte[] decode();

	void writeTo(PdfObjectVisitor handler) {
		// Index holds first/count pairs; an odd last number has no pair and is ignored.
		int ranges = index == null ? 1 : index.size() / 2;
		for (int r = 0; r < ranges; r++) {
			int first = index == null ? 0 : ((PdfNumber) index.get(2 * r)).getIntValue();
			int count = index == null ? size : ((PdfNumber) index.get(2 * r + 1)).getIntValue();
			for (int n = first; n < first + count; n++) {
				byte[] row = decode();
				int[] fields = new int[3];
				// Fields are big-endian and start after the extra leading bytes. For example, with
				// W [1 2 1] the row 01 00 0F 00 gives type 1, field2 15 and field3 0.
				for (int f = 0, p = extra; f < 3; f++) {
					for (int b = 0; b < widths[f]; b++) {
						fields[f] = (fields[f] << 8) | (row[p++] & 0xff);
					}
				}
				// A type field of width 0 defaults to 1.
				handler.visitXref(n, widths[0] == 0 ? 1 : fields[0], fields[1], fields[2]);
			}
		}
	}
}
