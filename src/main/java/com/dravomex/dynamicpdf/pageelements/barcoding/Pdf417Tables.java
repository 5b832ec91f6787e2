/*
 * Builds three tables once, at class load, from codeword value to eight-digit run-width pattern,
 * one table per cluster. It hands these out as digit strings, together with fixed start and stop
 * patterns.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.google.zxing.pdf417.PDF417Common;

// The PDF417 bar and space patterns (ISO 15438) as eight run widths of 17 modules, bar first,
// e.g. 31111136. Each of the clusters 0, 3 and 6 has a pattern for every codeword value 0..928,
// and a symbol's rows take the clusters in turn. The patterns come from ZXing's symbol table.
final class Pdf417Tables {
	static final int[] ROW_INDICATORS_0 = new int[929];
	static final int[] ROW_INDICATORS_1 = new int[929];
	static final int[] ROW_INDICATORS_2 = new int[929];
	private static final int[][] CLUSTERS = { ROW_INDICATORS_0, ROW_INDICATORS_1, ROW_INDICATORS_2 };

	static {
		for (int symbol : PDF417Common.SYMBOL_TABLE) {
			int[] widths = new int[8];
			int element = 0;
			// Counts run lengths from the top bit down and moves to the next run wherever the
			// following bit differs: 111 0 1 0 1 0 111 000000 gives 3,1,1,1,1,1,3,6.
			for (int bit = 16; bit >= 0; bit--) {
				widths[element]++;
				if (bit > 0 && ((symbol >> bit) & 1) != ((symbol >> (bit - 1)) & 1)) {
					element++;
				}
			}
			int pattern = 0;
			for (int width : widths) {
				pattern = pattern * 10 + width;
			}
			// the cluster number is (b1 - b2 + b3 - b4 + 9) mod 9 over the bar widths
			int cluster = (widths[0] - widths[2] + widths[4] - widths[6] + 9) % 9;
			// That example gives (3-1+1-3+9) mod 9 = 0, so it goes in table 0; clusters 3 and 6
			// land in tables 1 and 2.
			CLUSTERS[cluster / 3][PDF417Common.getCodeword(symbol)] = pattern;
		}
	}

	private Pdf417Tables() {
	}

	static String startPattern() {
		return "81111113";
	}

	static String stopPattern() {
		return "711311121";
	}

	// a compact symbol ends in a single module bar
	static String centeredStopPattern() {
		return "1";
	}

	// the pattern of a codeword in the cluster of the given row (rows count from 1)
	static String clusterPattern(int value, int row) {
		// Rows 1, 4 and 7 read table 0, rows 2 and 5 read table 1, and rows 3 and 6 read table 2.
		return String.valueOf(CLUSTERS[(row - 1) % 3][value]);
	}
}
