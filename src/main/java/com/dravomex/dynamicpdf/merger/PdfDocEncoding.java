/*
 * Maps text-string bytes to characters one to one, as Latin-1 except for two ranges taken from the
 * tables below.
 */
package com.dravomex.dynamicpdf.merger;

// PDFDocEncoding, the single-byte encoding of text strings: Latin-1 but for the codes 18-1F and 80-A0
class PdfDocEncoding {
	private static final String HIGH = "\u02d8\u02c7\u02c6\u02d9\u02dd\u02db\u02da\u02dc";
	/**
	 * MIDDLE holds 33 characters, one for each code from 0x80 to 0xA0.
	 */
	private static final String MIDDLE = "\u2022\u2020\u2021\u2026\u2014\u2013\u0192\u2044\u2039\u203a\u2212\u2030\u201e\u201c\u201d\u2018"
			+ "\u2019\u201a\u2122\ufb01\ufb02\u0141\u0152\u0160\u0178\u017d\u0131\u0142\u0153\u0161\u017e\ufffd\u20ac";

	static String decode(byte[] bytes) {
		char[] text = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			// 0x18 reads HIGH at index 0, and 0x80 reads MIDDLE at index 0, giving U+2022; 0x41
			// stays A.
			text[i] = b >= 0x18 && b < 0x20 ? HIGH.charAt(b - 0x18) : b >= 0x80 && b <= 0xa0 ? MIDDLE.charAt(b - 0x80) : (char) b;
		}
		return new String(text);
	}
}
