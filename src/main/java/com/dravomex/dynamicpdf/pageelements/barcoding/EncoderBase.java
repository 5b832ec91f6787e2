/*
 * Gives QR segment encoders a shared bit packer and byte splitter. A subclass builds its words and
 * widths, calls pack, then calls toCodewords.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

// Base of the QR code segment encoders: a segment is a list of words with their bit widths,
// packed most significant bit first and then cut into 8-bit codewords.
abstract class EncoderBase {
	protected final int qrCodeVersion;
	protected final QrCodeFnc1 fnc1Mode;

	EncoderBase(int qrCodeVersion, QrCodeFnc1 fnc1Mode) {
		this.qrCodeVersion = qrCodeVersion;
		this.fnc1Mode = fnc1Mode;
	}

	// words[i] written in bitLengths[i] bits
	boolean[] pack(int[] words, byte[] bitLengths) {
		int length = 0;
		for (int i = 0; i < bitLengths.length; i++) {
			length += bitLengths[i];
		}
		boolean[] bits = new boolean[length];
		int position = 0;
		for (int i = 0; i < words.length; i++) {
			// Each word is written from its highest bit down, and bits above its width are
			// dropped. Example: words {4, 5} with widths {4, 3} give 0100 101.
			for (int bit = bitLengths[i] - 1; bit >= 0; bit--) {
				bits[position++] = ((words[i] >> bit) & 1) != 0;
			}
		}
		return bits;
	}

	// eight bits to a codeword; the last one is filled up with zero bits
	short[] toCodewords(boolean[] bits) {
		// Rounds up, so 7 bits make one codeword, 0100 101 padded to 01001010 = 74.
		short[] codewords = new short[(bits.length + 7) / 8];
		for (int i = 0; i < bits.length; i++) {
			if (bits[i]) {
				// The array starts as zeros, so only the set bits need writing.
				codewords[i / 8] |= (short) (0x80 >> (i % 8));
			}
		}
		return codewords;
	}
}
