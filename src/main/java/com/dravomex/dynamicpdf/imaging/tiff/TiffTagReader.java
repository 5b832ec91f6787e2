/*
 * The constructor checks the header once: the byte order mark, the value 42, and the first
 * directory's offset and entry count. After that the class serves tag lookups. Each moveTo scans
 * the directory from its start and sets the type, count and value position that readShort,
 * readIntArray and readByteArray then use. Every read therefore applies to the tag last found.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;

// Reads the tags of the first image file directory of a TIFF file. moveTo finds a tag; the read
// methods then read its values, which lie in the entry itself when they take 4 bytes or less.
public class TiffTagReader {
	/**
	 * Bytes per value, indexed by the entry's field type; types past the table count as one byte.
	 */
	private static final int[] TYPE_SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };
	private final byte[] data;
	private final boolean littleEndian;
	private final int directory;
	private int type;
	private int count;
	private int position;

	public TiffTagReader(byte[] data) {
		this.data = data;
		// Both bytes must be equal and be II or MM, with II meaning little-endian.
		if (data.length < 8 || data[0] != data[1] || (data[0] != 'I' && data[0] != 'M')) {
			throw new ImageParsingException("The data is not a TIFF image.");
		}
		littleEndian = data[0] == 'I';
		if (read(2, 2) != 42) {
			throw new ImageParsingException("The data is not a TIFF image.");
		}
		directory = read(4, 4);
		// The entry count is read here only to check that the directory offset lies inside the
		// data.
		read(directory, 2);
	}

	private int read(int offset, int size) {
		if (offset < 0 || offset + size > data.length) {
			throw new ImageParsingException("The TIFF data ends too soon.");
		}
		int value = 0;
		for (int i = 0; i < size; i++) {
			// Little-endian data is taken from its last byte down, so bytes 2A 00 read as 2 bytes
			// give 42.
			int b = data[offset + (littleEndian ? size - 1 - i : i)] & 0xFF;
			value = value << 8 | b;
		}
		return value;
	}

	public boolean isLittleEndian() {
		return littleEndian;
	}

	public boolean moveTo(int tag) {
		int entries = read(directory, 2);
		for (int i = 0; i < entries; i++) {
			// Entries follow the 2 byte count at 12 bytes each: tag, type, count, then the value
			// or its offset.
			int entry = directory + 2 + i * 12;
			if (read(entry, 2) == tag) {
				type = read(entry + 2, 2);
				count = read(entry + 4, 4);
				int size = (type < TYPE_SIZES.length ? TYPE_SIZES[type] : 1) * count;
				// Values of 4 bytes or less sit in the entry itself. Two SHORTs (4 bytes) are read
				// at entry + 8; three (6 bytes) are read from the offset stored there.
				position = size <= 4 ? entry + 8 : read(entry + 8, 4);
				return true;
			}
		}
		// An absent tag leaves the state of the tag last found in place.
		return false;
	}

	// the next 16 bit value of the tag
	public int readShort() {
		int value = read(position, 2);
		position += 2;
		return value;
	}

	// BYTE, SHORT and LONG values as they are; a RATIONAL as its numerator and denominator
	public int[] readIntArray() {
		int size = type == 3 ? 2 : type == 4 || type == 5 ? 4 : 1;
		// A RATIONAL yields two values per count, numerator then denominator, so count 1 gives a
		// two element array.
		int[] values = new int[type == 5 ? count * 2 : count];
		for (int i = 0; i < values.length; i++) {
			values[i] = read(position + i * size, size);
		}
		return values;
	}

	// bytes as they are; 16 bit values (as a ColorMap holds them) by their high byte
	public byte[] readByteArray() {
		int size = type == 3 ? 2 : 1;
		byte[] values = new byte[count];
		for (int i = 0; i < count; i++) {
			// A 16 bit value keeps its high byte: 0xFF00 becomes 0xFF.
			values[i] = (byte) (read(position + i * size, size) >> (size - 1) * 8);
		}
		return values;
	}

	public void readBytes(int offset, byte[] buffer, int bufferOffset, int length) {
		// Only the source range is checked here; the target buffer's bounds are left to
		// System.arraycopy.
		if (offset < 0 || length < 0 || offset + length > data.length) {
			throw new ImageParsingException("The TIFF data ends too soon.");
		}
		System.arraycopy(data, offset, buffer, bufferOffset, length);
	}
}
