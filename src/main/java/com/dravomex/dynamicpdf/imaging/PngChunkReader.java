/*
 * Keeps a cursor on one chunk at a time. Moving to a chunk checks that its data and CRC fit in the
 * array, records where its data starts and returns the chunk type as a big-endian int. Callers
 * start with readFirstChunkType and then step with nextChunkType. readInt, readByte and
 * readChunkData all work on the chunk last moved to.
 */
package com.dravomex.dynamicpdf.imaging;

// Walks the chunks of a PNG file: each is a 4 byte length, a 4 byte type, the data and a 4 byte CRC.
// readInt and readByte read on through the data of the current chunk.
class PngChunkReader {
	private final byte[] data;
	private int chunkOffset;
	private int dataLength;
	private int position;

	PngChunkReader(byte[] data) {
		this.data = data;
	}

	private int readInt(int offset) {
		if (offset < 0 || offset + 4 > data.length) {
			throw new ImageParsingException("The PNG data ends inside a chunk.");
		}
		// Big-endian read in which each byte is masked to 0 to 255 before shifting, so a high bit
		// does not sign-extend into the upper bits.
		return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
	}

	private int moveTo(int offset) {
		chunkOffset = offset;
		dataLength = readInt(offset);
		// A negative length (top bit set), or data plus the 4 CRC bytes running past the array, is
		// refused before the cursor is used.
		if (dataLength < 0 || getDataOffset() + dataLength + 4 > data.length) {
			throw new ImageParsingException("The PNG data ends inside a chunk.");
		}
		position = getDataOffset();
		return readInt(offset + 4);
	}

	// the type of the chunk after the 8 byte signature
	int readFirstChunkType() {
		return moveTo(8);
	}

	int nextChunkType() {
		// The next chunk starts after this chunk's 8 byte header, its data and its 4 byte CRC. A
		// chunk at 8 with 13 data bytes has its data at 16 and is followed by a chunk at 16 + 13 +
		// 4 = 33.
		return moveTo(getDataOffset() + dataLength + 4);
	}

	int readInt() {
		int value = readInt(position);
		position += 4;
		return value;
	}

	byte readByte() {
		// The bound is the end of the current chunk's data, so the CRC and later chunks cannot be
		// read this way.
		if (position >= getDataOffset() + dataLength) {
			throw new ImageParsingException("The PNG data ends inside a chunk.");
		}
		return data[position++];
	}

	byte[] readChunkData() {
		// A copy of the current chunk's data alone, without header or CRC; an empty chunk gives an
		// empty array.
		byte[] chunk = new byte[dataLength];
		System.arraycopy(data, getDataOffset(), chunk, 0, dataLength);
		return chunk;
	}

	int getDataOffset() {
		return chunkOffset + 8;
	}

	int getDataLength() {
		return dataLength;
	}
}
