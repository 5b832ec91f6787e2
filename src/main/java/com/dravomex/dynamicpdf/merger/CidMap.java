/*
 * Builds a map from character codes to text by scanning a CMap's bfchar and bfrange sections with
 * regular expressions. It then decodes a segment by cutting its bytes into codes of a fixed width
 * and looking each one up. Codes the map lacks fall back to the decoder's decodeHex.
 */
package com.dravomex.dynamicpdf.merger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A ToUnicode CMap: the bfchar and bfrange sections that map character codes to UTF-16 text.
class CidMap {
	private static final Pattern SECTION = Pattern.compile("begin(bfchar|bfrange)(.*?)end\\1", Pattern.DOTALL);
	private static final Pattern TOKEN = Pattern.compile("<([0-9A-Fa-f]*)>|\\[|\\]");
	private final HashMap<Integer, String> map = new HashMap<Integer, String>();
	private int codeLength = 1;

	CidMap(byte[] data) {
		// ISO-8859-1 turns each byte into exactly one char, so the patterns see the bytes
		// unchanged.
		Matcher section = SECTION.matcher(new String(data, StandardCharsets.ISO_8859_1));
		while (section.find()) {
			boolean range = section.group(1).equals("bfrange");
			Matcher token = TOKEN.matcher(section.group(2));
			while (token.find()) {
				String source = token.group(1);
				// The width comes from the last source code read, two hex digits to a byte, so
				// <0041> gives 2.
				codeLength = Math.max(1, source.length() / 2);
				int low = Integer.parseInt(source, 16);
				int high = low;
				// In a bfrange, the second hex token is the high end of the range.
				if (range && token.find()) {
					high = Integer.parseInt(token.group(1), 16);
				}
				// A source code with no destination after it ends the parse of this section.
				if (!token.find()) {
					break;
				}
				// Group 1 is null when the token is a bracket rather than a hex string.
				if (token.group(1) == null) {
					// [<dst> <dst> ...]: one destination a code
					for (int code = low; token.find() && token.group(1) != null; code++) {
						map.put(code, text(token.group(1), 0));
					}
				} else {
					// A single destination is stepped by its last unit, so <20> <22> <0041> maps
					// 0x20, 0x21 and 0x22 to A, B and C.
					for (int code = low; code <= high; code++) {
						map.put(code, text(token.group(1), code - low));
					}
				}
			}
		}
	}

	// the UTF-16BE text of a hex destination, its last unit moved on by step
	private static String text(String hex, int step) {
		// Four hex digits make one UTF-16 unit, and a shorter group left over at the end is
		// ignored.
		char[] units = new char[hex.length() / 4];
		for (int i = 0; i < units.length; i++) {
			units[i] = (char) Integer.parseInt(hex.substring(4 * i, 4 * i + 4), 16);
		}
		if (units.length > 0) {
			units[units.length - 1] += step;
		}
		return new String(units);
	}

	// codes the map does not hold are given to the font's decoder
	String decode(TextSegment src, BaseDecoder decoder) {
		byte[] b = src.getBytes();
		StringBuilder text = new StringBuilder();
		// Bytes at the end too few for a whole code are dropped.
		for (int i = 0; i + codeLength <= b.length; i += codeLength) {
			int code = 0;
			for (int n = 0; n < codeLength; n++) {
				// Codes are read big-endian, so the bytes 01 02 give 0x0102.
				code = (code << 8) | (b[i + n] & 0xff);
			}
			String value = map.get(code);
			// The code is passed in hex without leading zeros, so 0x0041 is passed as 41.
			text.append(value != null ? value : String.valueOf(decoder.decodeHex(Integer.toHexString(code))));
		}
		return text.toString();
	}
}
