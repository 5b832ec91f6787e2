/*
 * Holds one static report. check gives an empty array until report receives a non-null array, and
 * null from then on.
 */
package com.dravomex.dynamicpdf;

// Guards the signature code: check() gives null once a tamper report was filed, and the
// guarded paths then take their other branch.
final class TamperCheck {
	private static String[] report;

	private TamperCheck() {
	}

	static String[] check() {
		return report == null ? new String[0] : null;
	}

	static void report(String[] details) {
		report = details;
	}
}
