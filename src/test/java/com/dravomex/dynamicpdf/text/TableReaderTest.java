/*
 * Builds a minimal font file in memory, with a table directory and four tables, and checks both
 * the metrics OpenTypeFont derives from it and the raw big-endian reads of TableReader. The second
 * test positions its readers at the directory records that makeFont writes, so the two tests
 * depend on the same byte layout.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TableReaderTest {
	// a font of four tables: 2048 units per em, space 512 units wide, 'A' 1229, every other glyph 1024
	private static byte[] makeFont() {
		short[] head = new short[27];
		head[0] = 1; // version 1.0 as 16.16 fixed
		head[8] = 0x000B; // flags
		head[9] = 2048; // units per em
		short[] hhea = new short[18];
		hhea[2] = 1900;
		hhea[3] = -500;
		hhea[4] = 67;
		hhea[17] = 3; // number of horizontal metrics
		short[] hmtx = { 1024, 0, 512, 0, 1229, 0 };
		// a format 4 map of three segments: ' ' by its delta, 'A' through the glyph array, and the end
		short[] cmap = { 0, 1, 3, 1, 0, 12, 4, 42, 0, 6, 4, 1, 2, 32, 65, -1, 0, 32, 65, -1, -31, 0, 1, 0, 4, 0, 2 };
		short[][] tables = { head, hhea, hmtx, cmap };
		String[] tags = { "head", "hhea", "hmtx", "cmap" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The offset table holds version 1.0 as the shorts 1 and 0, a count of four tables, and
		// zeroed search fields. It takes 12 bytes, so records start at 12 and table data at
		// 12+16*4 = 76.
		writeShorts(out, new short[] { 1, 0, 4, 0, 0, 0 });
		int offset = 12 + 16 * tables.length;
		for (int i = 0; i < tables.length; i++) {
			out.writeBytes(tags[i].getBytes());
			// Each 16-byte record holds the tag, a zero checksum, the offset and the length.
			// Offset and length are each written as a zero high short and a low short, so every
			// table must stay under 32768 bytes.
			writeShorts(out, new short[] { 0, 0, 0, (short) offset, 0, (short) (tables[i].length * 2) });
			offset += tables[i].length * 2;
		}
		for (short[] table : tables) {
			writeShorts(out, table);
		}
		return out.toByteArray();
	}

	/**
	 * Writes each value big-endian. write keeps only the low eight bits of its argument, so the
	 * shift yields the high byte even for negative values.
	 */
	private static void writeShorts(ByteArrayOutputStream out, short[] values) {
		for (short value : values) {
			out.write(value >> 8);
			out.write(value);
		}
	}

	@Test
	public void opentypeFontIsMeasuredFromItsTables() throws Exception {
		File file = File.createTempFile("made", ".ttf");
		file.deleteOnExit();
		Files.write(file.toPath(), makeFont());
		OpenTypeFont font = new OpenTypeFont(file.getPath());
		// Widths are per 1000 units of em. 512*1000/2048 = 250, and 1229*1000/2048 = 600.09,
		// reported as 600. The map has no entry for é, so it gets glyph 0's width of 1024, which
		// is 500.
		assertEquals(250, font.getGlyphWidth(' '));
		assertEquals(600, font.getGlyphWidth('A'));
		assertEquals(500, font.getGlyphWidth('\u00e9'));
		// At size 10 the ascender is 1900/2048*10 = 9.28 and the descender is -500/2048*10 =
		// -2.44. The leading is (1900+500+67)/2048*10 = 12.05.
		assertEquals(9.28f, font.getAscender(10f), 0.001f);
		assertEquals(-2.44f, font.getDescender(10f), 0.001f);
		assertEquals(12.05f, font.getDefaultLeading(10f), 0.001f);
		assertTrue(font.getFontData().getHeader().isFlagged());
	}

	@Test
	public void tableValuesAreReadSignedUnsignedAndFixed() {
		byte[] font = makeFont();
		// Position 12+16 is the second directory record, so this reader holds the 36-byte hhea
		// table. Its bytes 6 and 7 are the descender -500, stored as 0xFE0C.
		TableReader hhea = new TableReader(new RandomAccessReader(font), font, 12 + 16) {
		};
		assertEquals(36, hhea.getTable().length);
		assertEquals(-500, hhea.readShort(6));
		assertEquals(-500, hhea.readInt16(6));
		// Read unsigned, the same two bytes give 65536-500 = 65036, and the low byte alone is
		// 0x0C. The four bytes from position 4 join the ascender and the descender.
		assertEquals(65036, hhea.readUShort(6));
		assertEquals(0x0C, hhea.readUByte(7));
		assertEquals(1900 << 16 | 65036, hhea.readInt(4));
		TableReader head = new TableReader(new RandomAccessReader(font), font, 12) {
		};
		// Position 12 is the first record, head, whose first four bytes 0x00010000 read as the
		// fixed value 1.0.
		assertEquals(1.0f, head.readFixed(0), 0f);
		head.releaseTable();
		assertEquals(null, head.getTable());
	}
}
