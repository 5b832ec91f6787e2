/*
 * Encodes each group of up to 44 digits as one large number and writes it in base 900, most
 * significant codeword first. The encode overloads differ in where they start and how many
 * codewords they may use. The overloads that take available and the no-argument one record in the
 * shared EncodingContext what they consumed, so that the next block starts after it.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import java.math.BigInteger;

// PDF417 numeric compaction: up to 44 digits at a time, with a leading 1, turned from base 10
// to base 900. A group of n digits takes n / 3 + 1 codewords.
class NumericEncoder {
	private static final BigInteger NINE_HUNDRED = BigInteger.valueOf(900);
	private final EncodingContext context;
	private int consumed;

	NumericEncoder(EncodingContext context) {
		this.context = context;
	}

	int[] encode(byte[] digits) {
		return encode(digits, 0, Integer.MAX_VALUE);
	}

	// as many digits as fit in the given number of codewords
	int[] encode(byte[] digits, int available) {
		int[] codewords = encode(digits, 0, available);
		// The block size is set to the digits consumed from 0, not added to an earlier block
		// start.
		context.setRemaining(available - codewords.length);
		context.setBlockSize(consumed);
		return codewords;
	}

	// the context's digits from its block start; the numeric mode codeword takes one of its count
	int[] encode() {
		int start = context.getBlockSize();
		// The context's data must be digit bytes from the block start onward.
		int[] codewords = encode(context.getData(), start, context.getCount() - 1);
		context.setBlockSize(start + consumed);
		return codewords;
	}

	private int[] encode(byte[] digits, int start, int available) {
		// This sizes the array for the worst case, and the result is trimmed to count at the end.
		int[] codewords = new int[(digits.length - start) / 3 + 1 + (digits.length - start) / 44];
		int count = 0;
		int i = start;
		while (i < digits.length && available > 0) {
			// With a codewords left, 3a - 1 digits plus the leading 1 always fit. Example: a = 1
			// allows 2 digits, at most 199 < 900. For the unbounded overloads, 3 *
			// Integer.MAX_VALUE wraps to a large positive int, so only the 44-digit limit and the
			// remaining digits apply.
			int n = Math.min(Math.min(44, digits.length - i), 3 * available - 1);
			// The leading 1 keeps leading zeros. Example: "123" becomes 1123 = 1 * 900 + 223, so
			// the codewords are [1, 223]. A byte that is not a digit makes BigInteger throw
			// NumberFormatException.
			BigInteger value = new BigInteger("1" + new String(digits, i, n, java.nio.charset.StandardCharsets.US_ASCII));
			int first = count;
			do {
				BigInteger[] division = value.divideAndRemainder(NINE_HUNDRED);
				codewords[count++] = division[1].intValue();
				value = division[0];
			} while (value.signum() > 0);
			// the remainders came least significant first
			for (int a = first, b = count - 1; a < b; a++, b--) {
				int t = codewords[a];
				codewords[a] = codewords[b];
				codewords[b] = t;
			}
			available -= count - first;
			i += n;
		}
		// If no digits remain, the result is empty and consumed is 0.
		consumed = i - start;
		int[] result = new int[count];
		System.arraycopy(codewords, 0, result, 0, count);
		return result;
	}
}
