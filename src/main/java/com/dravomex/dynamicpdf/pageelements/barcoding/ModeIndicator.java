/*
 * Keeps the PDF417 mode codeword values in one place, so the encoders do not hard-code them.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

// the PDF417 mode codewords that open each compacted run
final class ModeIndicator {
	private ModeIndicator() {
	}

	// latch to text compaction
	static int getStartMode() {
		return 900;
	}

	// byte compaction, count not a multiple of 6
	static int getPartialBlockMode() {
		return 901;
	}

	/**
	 * latch to numeric compaction
	 */
	static int getNumericMode() {
		return 902;
	}

	// shift to byte compaction for one byte
	static int getSingleMode() {
		return 913;
	}

	// byte compaction, count a multiple of 6
	static int getFullBlockMode() {
		return 924;
	}
}
