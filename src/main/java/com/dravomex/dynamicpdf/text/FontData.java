/*
 * Parses an OpenType font from a RandomAccessReader at construction. It reads the 12-byte offset
 * table and sizes the directory from its table count. It then finds 'head', 'hhea', 'hmtx' and
 * 'cmap' by tag and reads each through a TableReader. Each width is found by mapping its character
 * to a glyph through a format 4 'cmap' subtable, then reading that glyph's advance in 'hmtx'. A
 * missing table or character map throws GeneratorException.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessReader;

// The table directory of an OpenType font and the metrics read from its tables: line metrics from
// 'hhea', and widths from 'hmtx' for the characters 32 to 126 and 160 to 255 found through 'cmap'
// (format 4), all in 1/1000 of the font size as Font keeps them.
public class FontData {
	private final byte[] directory;
	private final FontHeader header;
	private final int[] lineMetrics = new int[3];
	private final short[] widths = new short[191];

	FontData(RandomAccessReader reader) {
		byte[] offsetTable = new byte[12];
		reader.seek(0);
		reader.read(offsetTable, 0, 12);
		// Bytes 4 and 5 hold the table count; each directory entry takes 16 bytes after the
		// 12-byte header.
		directory = new byte[12 + 16 * ((offsetTable[4] & 0xFF) << 8 | (offsetTable[5] & 0xFF))];
		reader.seek(0);
		reader.read(directory, 0, directory.length);
		header = new FontHeader(reader, directory, findTable("head"));
		// Example: 2048 units per em give a scale of about 0.488, so an advance of 1229 becomes
		// 600.
		float scale = 1000f / header.getUnitsPerEm();
		TableReader hhea = new TableReader(reader, directory, findTable("hhea")) {
		};
		for (int i = 0; i < 3; i++) {
			// Offsets 4, 6 and 8 of 'hhea' hold the ascender, descender and line gap.
			lineMetrics[i] = Math.round(hhea.readShort(4 + 2 * i) * scale);
		}
		// The number of entries in 'hmtx' that carry their own advance.
		int metricCount = hhea.readUShort(34);
		TableReader hmtx = new TableReader(reader, directory, findTable("hmtx")) {
		};
		TableReader cmap = new TableReader(reader, directory, findTable("cmap")) {
		};
		int subtable = -1;
		boolean symbolic = false;
		for (int i = 0; i < cmap.readUShort(2); i++) {
			int platform = cmap.readUShort(4 + 8 * i);
			int encoding = cmap.readUShort(6 + 8 * i);
			int offset = cmap.readInt(8 + 8 * i);
			// A later platform 3 or platform 0 subtable with encoding 1 replaces an earlier
			// choice. Platform 3 with encoding 0 marks a symbol font.
			if (cmap.readUShort(offset) == 4 && (platform == 0 || platform == 3 && encoding <= 1) && (subtable < 0 || encoding == 1)) {
				subtable = offset;
				symbolic = platform == 3 && encoding == 0;
			}
		}
		if (subtable < 0) {
			throw new GeneratorException("The font has no Unicode character map of format 4.");
		}
		for (int i = 0; i < widths.length; i++) {
			// Indices 0 to 94 map to characters 32 to 126, and 95 to 190 map to 160 to 255. A
			// symbol font's characters are looked up at 0xF000 plus the code.
			int glyph = findGlyph(cmap, subtable, (i < 95 ? i + 32 : i + 65) | (symbolic ? 0xF000 : 0));
			// A glyph past the last advance entry uses that last entry's advance.
			widths[i] = (short) Math.round(hmtx.readUShort(4 * Math.min(glyph, metricCount - 1)) * scale);
		}
	}

	private static int findGlyph(TableReader cmap, int subtable, int c) {
		int segments = cmap.readUShort(subtable + 6) / 2;
		// Segment end codes rise, so the first segment whose end is not below c is the only one
		// that can hold it.
		for (int i = 0; i < segments; i++) {
			if (c > cmap.readUShort(subtable + 14 + 2 * i)) {
				continue;
			}
			int start = cmap.readUShort(subtable + 16 + 2 * segments + 2 * i);
			int delta = cmap.readUShort(subtable + 16 + 4 * segments + 2 * i);
			int rangeOffset = subtable + 16 + 6 * segments + 2 * i;
			if (c < start) {
				return 0;
			}
			if (cmap.readUShort(rangeOffset) == 0) {
				// A zero range offset maps by adding delta modulo 65536. Example: c 65 with delta
				// 65507 gives glyph 36.
				return (c + delta) & 0xFFFF;
			}
			// Otherwise the range offset is a byte distance from its own place to the glyph array
			// entry for c.
			int glyph = cmap.readUShort(rangeOffset + cmap.readUShort(rangeOffset) + 2 * (c - start));
			return glyph == 0 ? 0 : (glyph + delta) & 0xFFFF;
		}
		return 0;
	}

	private int findTable(String tag) {
		for (int entry = 12; entry < directory.length; entry += 16) {
			if (new String(directory, entry, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals(tag)) {
				// Returns the offset of the directory entry, not of the table itself.
				return entry;
			}
		}
		throw new GeneratorException("The font has no '" + tag + "' table.");
	}

	public FontHeader getHeader() {
		return header;
	}

	short[] getWidths() {
		return widths;
	}

	// ascender, descender (negative) and line gap
	int[] getLineMetrics() {
		return lineMetrics;
	}
}
