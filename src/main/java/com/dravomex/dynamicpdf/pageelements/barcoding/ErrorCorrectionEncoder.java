/*
 * Computes the remainder with a shift register of k values mod 929, in a single pass over the data
 * codewords. Every product stays below 929 * 929, so int arithmetic never overflows.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

// PDF417 Reed-Solomon error correction over GF(929): the codewords are divided by the generator
// (x - 3)(x - 3^2)...(x - 3^k), k = 2^(level + 1), and the remainder is negated.
final class ErrorCorrectionEncoder {
	private ErrorCorrectionEncoder() {
	}

	// Gives the k error correction codewords lowest degree first, so the last one is sent first.
	static int[] computeErrorCorrections(int[] codewords, ErrorCorrection level) {
		// k runs from 2 (LEVEL0) to 512 (LEVEL8).
		int k = 2 << level.getValue();
		// generator coefficients, constant term first, leading 1 left out
		int[] generator = new int[k + 1];
		generator[0] = 1;
		// Each step multiplies the generator by (x - root), using 929 - root as -root mod 929.
		// After k = 2 the generator is x^2 - 12x + 27, stored as 27, 917, 1.
		for (int i = 1, root = 3; i <= k; i++, root = root * 3 % 929) {
			for (int j = i; j > 0; j--) {
				generator[j] = (generator[j - 1] + (929 - root) * generator[j]) % 929;
			}
			generator[0] = (929 - root) * generator[0] % 929;
		}
		int[] e = new int[k];
		for (int d = 0; d < codewords.length; d++) {
			// e[k - 1] holds the highest-degree term; feeding it back with the codeword performs
			// one step of the long division.
			int t = (codewords[d] + e[k - 1]) % 929;
			for (int j = k - 1; j > 0; j--) {
				e[j] = (e[j - 1] + 929 - t * generator[j] % 929) % 929;
			}
			e[0] = (929 - t * generator[0] % 929) % 929;
		}
		// This negates mod 929, leaving a zero remainder term as 0.
		for (int j = 0; j < k; j++) {
			if (e[j] != 0) {
				e[j] = 929 - e[j];
			}
		}
		return e;
	}
}
