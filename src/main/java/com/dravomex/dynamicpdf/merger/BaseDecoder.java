/*
 * Base class of the decoders for fonts of read files. Subclasses turn segments, single bytes and
 * hex codes into text. The static helpers here undo the escapes of literal strings and read the
 * bytes of hex strings. The shared methods map Symbol-style and one-byte codes.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;
import java.io.ByteArrayOutputStream;

// Turns the character codes of a font of a read file back into text.
abstract class BaseDecoder {
	abstract String decodeSegment(TextSegment src);

	abstract char decodeByte(byte b);

	abstract char decodeHex(String hex);

	abstract boolean isSymbolic();

	abstract boolean isIndirect();

	// text whose font is not one of the standard fonts is measured in Helvetica
	Font getFont() {
		return Font.getHelvetica();
	}

	// the fonts whose codes are their own: Symbol and ZapfDingbats
	String getSymbolicName() {
		return "Symbol";
	}

	String getHybridName() {
		return "ZapfDingbats";
	}

	// ZapfDingbats codes
	String decodeBytes(byte[] b) {
		return new SymbolEncoding(getHybridName()).decodeBytes(b);
	}

	// one character a byte
	String decodeAscii(byte[] b) {
		char[] text = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			// The & 0xff turns a negative byte into 128-255, so byte -1 gives U+00FF rather than
			// U+FFFF.
			text[i] = (char) (b[i] & 0xff);
		}
		return new String(text);
	}

	// the bytes of a (literal) string, escapes undone; other bytes are given back as they are
	static byte[] readLiteralBytes(byte[] b) {
		// Bytes that do not start with ( are returned as the same array.
		if (b.length < 2 || b[0] != '(') {
			return b;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The loop stops one byte short of the end, which drops the closing parenthesis.
		for (int i = 1; i < b.length - 1; i++) {
			if (b[i] != '\\') {
				out.write(b[i]);
				continue;
			}
			// The byte after a backslash decides the escape.
			byte c = b[++i];
			if (c >= '0' && c <= '7') {
				int code = 0;
				// Up to three octal digits are read, so \101 gives 65 and \0 gives 0.
				for (int n = 0; n < 3 && b[i] >= '0' && b[i] <= '7'; n++) {
					code = code * 8 + b[i++] - '0';
				}
				out.write(code);
				// The digit loop left i past the last digit, and the for loop's i++ would step
				// once more, so i moves back one.
				i--;
			} else if (c == 13 && b[i + 1] == 10) {
				// A backslash before CR LF continues the line, and both bytes are dropped.
				i++;
			} else if (c != 10 && c != 13) {
				int at = "nrtbf".indexOf(c);
				out.write(at < 0 ? c : "\n\r\t\b\f".charAt(at));
			}
		}
		return out.toByteArray();
	}

	// the bytes of a <hex> string; an odd last digit stands for its high half
	static byte[] readHexBytes(byte[] b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int high = -1;
		for (int i = 0; i < b.length; i++) {
			// Angle brackets and whitespace are not hex digits, so they are skipped.
			int digit = Character.digit(b[i], 16);
			if (digit < 0) {
				continue;
			}
			if (high < 0) {
				high = digit;
			} else {
				out.write(high * 16 + digit);
				high = -1;
			}
		}
		// A leftover digit becomes the high half of one more byte, so <414> gives 0x41 0x40.
		if (high >= 0) {
			out.write(high * 16);
		}
		return out.toByteArray();
	}
}
