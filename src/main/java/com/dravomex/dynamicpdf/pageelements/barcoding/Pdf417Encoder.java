/*
 * Text compaction walks the bytes, choosing per character a direct value, a one-character shift,
 * or a submode latch, and then pairs the values into codewords. Each call starts in the alpha
 * submode. The overloads mirror NumericEncoder's: they differ in start and limit, and record
 * progress in the shared EncodingContext.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

// PDF417 text compaction. Each character is one or two values of 0..29 in the alpha (A-Z),
// lower (a-z), mixed (digits and some signs) or punctuation submode; two values make one
// codeword, 30 * first + second, and an odd count ends with 29.
class Pdf417Encoder {
	private static final int ALPHA = 0, LOWER = 1, MIXED = 2;
	private static final String MIXED_CHARS = "0123456789&\r\t,:#-.$/+%*=^";
	private static final String PUNCTUATION = ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'";
	private final EncodingContext context;
	// bytes taken by the last encoding
	private int consumed;

	Pdf417Encoder(EncodingContext context) {
		this.context = context;
	}

	int[] encode(byte[] data) {
		return encode(data, 0, Integer.MAX_VALUE);
	}

	// as many bytes as fit in the given number of codewords
	int[] encode(byte[] data, int available) {
		int[] codewords = encode(data, 0, available);
		context.setRemaining(available - codewords.length);
		context.setBlockSize(consumed);
		return codewords;
	}

	// the context's data from its block start, within its codeword count
	int[] encode() {
		int start = context.getBlockSize();
		int[] codewords = encode(context.getData(), start, context.getCount());
		context.setBlockSize(start + consumed);
		return codewords;
	}

	private int[] encode(byte[] data, int start, int available) {
		int[] values = new int[(data.length - start) * 2 + 1];
		int count = 0;
		// The submode resets on every call, so a new run never depends on an earlier one.
		int mode = ALPHA;
		consumed = 0;
		for (int i = start; i < data.length; i++) {
			// Bytes are read as 0..255, so any byte above 127 falls to the exception.
			char c = (char) (data[i] & 0xff);
			int n = count;
			int next = mode;
			int mixed = MIXED_CHARS.indexOf(c);
			boolean upper = c >= 'A' && c <= 'Z';
			boolean lower = c >= 'a' && c <= 'z';
			// Value 26 is used for a space in every submode, so a space never changes the mode.
			if (c == ' ') {
				values[n++] = 26;
			} else if (mode == ALPHA && upper) {
				values[n++] = c - 'A';
			} else if (mode == LOWER && lower) {
				values[n++] = c - 'a';
			} else if (mode == MIXED && mixed >= 0) {
				values[n++] = mixed;
			} else if (upper) {
				// shift for one letter from lower, latch from mixed
				values[n++] = mode == LOWER ? 27 : 28;
				values[n++] = c - 'A';
				next = mode == LOWER ? LOWER : ALPHA;
			} else if (lower) {
				values[n++] = 27;
				values[n++] = c - 'a';
				next = LOWER;
			} else if (mixed >= 0) {
				values[n++] = 28;
				values[n++] = mixed;
				next = MIXED;
			} else if (PUNCTUATION.indexOf(c) >= 0) {
				// shift for one punctuation character
				values[n++] = 29;
				values[n++] = PUNCTUATION.indexOf(c);
			} else {
				throw new BarCodeException("Character " + (int) c + " cannot be encoded in PDF417 text compaction.");
			}
			// A character that would overflow the codeword limit is dropped whole; count, mode and
			// consumed keep the last character that fit. Because each kept character passed this
			// check, the trailing 29 added for an odd count never exceeds the limit.
			if ((n + 1) / 2 > available) {
				break;
			}
			count = n;
			mode = next;
			consumed = i - start + 1;
		}
		// Example: "Ab" gives 0, then a latch 27 and 1, then the trailing 29, so the codewords are
		// 27 and 59.
		if (count % 2 != 0) {
			values[count++] = 29;
		}
		int[] codewords = new int[count / 2];
		for (int k = 0; k < codewords.length; k++) {
			codewords[k] = values[2 * k] * 30 + values[2 * k + 1];
		}
		return codewords;
	}
}
