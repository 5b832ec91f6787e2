/*
 * Holds the state that a Data Matrix encoder subclass carries through encodeSegments: the current
 * encodation, changed by latch and unlatch, and the symbol capacity. The codeword buffer is shared
 * across symbols. addPadding fills the symbol in progress, so it must run after a symbol's data
 * and before the next symbol begins. Structured append headers are written by the static helper.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.CodewordBuffer;

// Base of the Data Matrix (ECC 200) data encoders: the current encodation, latching into and
// out of Base 256, structured append headers, and the pad codewords that fill a symbol.
abstract class BaseDataMatrixEncoder {
	// data codewords of the square symbols 10x10 to 144x144, then the rectangular 8x18 to 16x48
	private static final int[] CAPACITIES = { 3, 5, 8, 12, 18, 22, 30, 36, 44, 62, 86, 114, 144, 174, 204, 280, 368,
			456, 576, 696, 816, 1050, 1304, 1558, 5, 10, 16, 22, 32, 49 };
	/**
	 * minSize is an index into CAPACITIES (0 to 29), and values outside that range make
	 * getCapacity throw.
	 */
	private final int minSize;
	private final boolean allowExtended;
	private final boolean autoResize;
	private final boolean fixedSize;
	private DataMatrixEncodingType type;

	BaseDataMatrixEncoder(int minSize, DataMatrixEncodingType encoding, boolean allowExtended, boolean autoResize, boolean fixedSize) {
		this.minSize = minSize;
		this.type = encoding;
		this.allowExtended = allowExtended;
		this.autoResize = autoResize;
		this.fixedSize = fixedSize;
	}

	abstract CodewordBuffer encodeSegments(byte[] data, boolean forceBase256, boolean useDataMatrixFNC1, boolean fixedSize,
			CodewordBuffer codewords, DataMatrixFunctionCharacter lastFNC1Character);

	DataMatrixEncodingType getType() {
		return type;
	}

	// data may run over several symbols joined by structured append
	boolean isExtended() {
		return allowExtended;
	}

	// data codewords of one symbol: the largest when the size follows the data
	int getCapacity() {
		// With autoResize, minSize is ignored and index 23, the last square entry (1558), is used.
		// Otherwise minSize 0 gives 3, for example.
		return autoResize ? CAPACITIES[23] : CAPACITIES[minSize];
	}

	boolean needsPadding() {
		return fixedSize;
	}

	void latch(DataMatrixEncodingType encoding, CodewordBuffer codewords) {
		if (encoding == DataMatrixEncodingType.BASE256) {
			// Only Base 256 writes a latch codeword. Any other encodation changes just the
			// recorded type.
			codewords.add((byte) 231);
		}
		type = encoding;
	}

	// back to ASCII; Base 256 ends by its length field, so no codeword is needed
	void unlatch(DataMatrixEncodingType encoding, CodewordBuffer codewords) {
		// Both arguments are ignored; the type always returns to AUTOASCII.
		type = DataMatrixEncodingType.AUTOASCII;
	}

	// Fills the symbol the codewords end in: 129, then pads randomized by their position in it.
	CodewordBuffer addPadding(CodewordBuffer codewords) {
		int capacity = getCapacity();
		// used counts the codewords in the symbol in progress, because earlier full symbols are
		// multiples of capacity.
		int used = codewords.size() % capacity;
		// A full symbol gets no padding. An empty buffer still falls through and gets a whole
		// symbol of pads.
		if (used == 0 && codewords.size() > 0) {
			return codewords;
		}
		// The first pad is always 129 and takes 1-based position used + 1, so the loop starts at
		// used + 2.
		codewords.add((byte) 129);
		for (int position = used + 2; position <= capacity; position++) {
			// The % binds before the +, so pad = 130 + (149 * position) % 253. Example: position 2
			// gives 298 % 253 = 45, so the pad is 175. Results above 254 wrap by subtracting 254.
			int pad = 129 + 149 * position % 253 + 1;
			codewords.add((byte) (pad > 254 ? pad - 254 : pad));
		}
		return codewords;
	}

	// ends the current symbol; the next symbol's codewords follow in the same buffer
	CodewordBuffer startNextSymbol(CodewordBuffer codewords) {
		return addPadding(codewords);
	}

	// 233 and the structured append header, given as hexadecimal pairs: the symbol sequence
	// indicator and the two file identification codewords
	static void encodeStructuredAppend(byte[] data, int start, int end, CodewordBuffer codewords) {
		codewords.add((byte) 233);
		// At most three pairs are read (i < start + 6), and an odd last character is dropped.
		// Example: "1F0A3C" gives 0x1F, 0x0A and 0x3C.
		for (int i = start; i + 1 < Math.min(end, data.length) && i < start + 6; i += 2) {
			// Characters that are not hexadecimal make parseInt throw NumberFormatException.
			codewords.add((byte) Integer.parseInt(new String(data, i, 2, java.nio.charset.StandardCharsets.US_ASCII), 16));
		}
	}
}
