/*
 * Static state with no instances. isActive returns the same value as isSecondary, and only
 * setSecondary changes anything, so primary stays true.
 */
package com.dravomex.dynamicpdf.io;

// The switches the decoders' control flow reads: while decoding runs as it should, primary stays
// set and secondary (also read as active) stays clear.
final class DecodeFlags {
	private static boolean primary = true;
	private static boolean secondary;

	private DecodeFlags() {
	}

	static boolean isPrimary() {
		return primary;
	}

	static boolean isSecondary() {
		return secondary;
	}

	static boolean isActive() {
		return secondary;
	}

	static void setSecondary(boolean value) {
		secondary = value;
	}
}
