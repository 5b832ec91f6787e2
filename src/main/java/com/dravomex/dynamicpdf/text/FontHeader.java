/*
 * Reads the flags and the units per em at offsets 16 and 18 of 'head' when built, then calls
 * releaseTable. After that, only the two stored numbers are used here.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

// the 'head' table of an OpenType font
public class FontHeader extends TableReader {
	private final int flags;
	private final int unitsPerEm;

	FontHeader(RandomAccessReader reader, byte[] fontData, int tableEntry) {
		super(reader, fontData, tableEntry);
		flags = readUShort(16);
		unitsPerEm = readUShort(18);
		releaseTable();
	}

	// bit 0 of the flags: the font's baseline is at y = 0, so its metrics measure the line exactly
	public boolean isFlagged() {
		return (flags & 1) != 0;
	}

	int getUnitsPerEm() {
		return unitsPerEm;
	}
}
