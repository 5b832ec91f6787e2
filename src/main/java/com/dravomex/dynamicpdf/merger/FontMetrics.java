/*
 * Chooses one charset from the encoding name at construction. It uses that charset both to decode
 * whole segments and to map single hex codes.
 */
package com.dravomex.dynamicpdf.merger;

import java.nio.charset.Charset;

// Decodes the single-byte codes of a simple font through its encoding: WinAnsiEncoding and
// MacRomanEncoding by their code pages, any other as Latin-1.
class FontMetrics {
	private final Charset charset;

	FontMetrics(String encoding, String baseName, PdfStream fontProgram) {
		charset = Charset.forName(encoding.equals("WinAnsiEncoding") ? "windows-1252"
				: encoding.equals("MacRomanEncoding") ? "x-MacRoman" : "ISO-8859-1");
	}

	String decode(TextSegment src) {
		return new String(src.getBytes(), charset);
	}

	// the character of a hex code, or a space for one the encoding does not hold
	char mapHex(String hex) {
		int code = Integer.parseInt(hex, 16);
		// A code of 256 or more cannot be one byte, so it becomes a space; the code 41 gives A.
		String text = code < 256 ? new String(new byte[] { (byte) code }, charset) : " ";
		// A byte the charset cannot map decodes to U+FFFD, and that too becomes a space.
		return text.length() == 1 && text.charAt(0) != '\ufffd' ? text.charAt(0) : ' ';
	}
}
