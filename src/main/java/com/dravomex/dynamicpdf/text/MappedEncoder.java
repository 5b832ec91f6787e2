/*
 * Builds a 256-entry table from codes to characters, from a Java charset or as the identity, and
 * encodes characters back by searching it. The two shared instances are made on first use and
 * reused afterwards.
 */
package com.dravomex.dynamicpdf.text;

import java.nio.charset.Charset;

// a single byte encoding given by the character each of the 256 codes stands for
public class MappedEncoder extends SingleByteEncoder {
	private static MappedEncoder winAnsi;
	private static MappedEncoder builtIn;
	private final char[] unicode = new char[256];

	// charsetName null: each code stands for the character of the same number
	MappedEncoder(String charsetName) {
		byte[] codes = new byte[256];
		for (int i = 0; i < 256; i++) {
			codes[i] = (byte) i;
		}
		if (charsetName == null) {
			for (int i = 0; i < 256; i++) {
				unicode[i] = (char) i;
			}
		} else {
			// Decoding all 256 bytes at once fills the whole table in one step.
			new String(codes, Charset.forName(charsetName)).getChars(0, 256, unicode, 0);
		}
	}

	// WinAnsiEncoding (Windows code page 1252) for text fonts; the font's own codes for symbol fonts
	public static MappedEncoder getEncoder(boolean symbolic) {
		if (symbolic) {
			if (builtIn == null) {
				builtIn = new MappedEncoder(null);
			}
			return builtIn;
		}
		if (winAnsi == null) {
			winAnsi = new MappedEncoder("windows-1252");
		}
		return winAnsi;
	}

	@Override
	public byte encode(char c) {
		// The quick path covers characters that sit at their own number.
		if (c < 256 && unicode[c] == c) {
			return (byte) c;
		}
		// Example: in windows-1252 the euro sign is not at its own number, so the search finds it
		// at code 128. A character found nowhere gives 0.
		for (int i = 1; i < 256; i++) {
			if (unicode[i] == c) {
				return (byte) i;
			}
		}
		return 0;
	}

	public char getUnicodeValue(int code) {
		// Codes outside 0 to 255 give 0 rather than an exception.
		return code >= 0 && code < 256 ? unicode[code] : 0;
	}
}
