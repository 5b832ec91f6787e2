/*
 * Base class of the parsed object tree and home of the byte-level scanning helpers. parse looks at
 * the first byte at an index and hands the bytes to the subclass that reads that kind of object.
 * Every object records its start and an end that includes trailing whitespace, so a caller chains
 * parses by starting the next one at the previous getEnd. Keyword reads true, false and null.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

// An object read from the bytes of a PDF file; it keeps the buffer it was read from and
// where it lies in it, so that it can be drawn again as it was written.
public abstract class ParserUtil {
	private final byte[] charBuffer;

	protected ParserUtil(byte[] charBuffer) {
		this.charBuffer = charBuffer;
	}

	public byte[] getCharBuffer() {
		return charBuffer;
	}

	public abstract int getStart();

	// the end of the object, trailing whitespace included
	public abstract int getEnd();

	public abstract ObjectType getType();

	public abstract void draw(DocumentWriter documentWriter);

	// the object itself; a reference gives the object it refers to
	public ParserUtil resolve(ObjectResolver resolver) {
		return this;
	}

	// the object is drawn from its own bytes only while they lie in its buffer
	protected boolean canDraw() {
		return getStart() >= 0 && getEnd() <= charBuffer.length;
	}

	protected boolean isNumber(int index) {
		return index < charBuffer.length && charBuffer[index] >= '0' && charBuffer[index] <= '9';
	}

	protected int skipNumbers(int index) {
		while (isNumber(index)) {
			index++;
		}
		return index;
	}

	protected boolean isWhiteSpace(int index) {
		return index < charBuffer.length && isSpace(charBuffer[index]);
	}

	// whitespace only
	protected int skipTrailingWhiteSpace(int index) {
		while (isWhiteSpace(index)) {
			index++;
		}
		return index;
	}

	// whitespace and comments
	protected int skipWhiteSpace(int index) {
		return skip(charBuffer, index);
	}

	static boolean isSpace(byte b) {
		// These are NUL, tab, LF, FF, CR and space, the PDF whitespace set.
		return b == 0 || b == 32 || b == 9 || b == 10 || b == 12 || b == 13;
	}

	static boolean isDelimiter(byte b) {
		return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}' || b == '/' || b == '%';
	}

	static int skip(byte[] b, int i) {
		// A % comment runs to the end of its line, and the line end is then skipped as whitespace.
		while (i < b.length && (isSpace(b[i]) || b[i] == '%')) {
			if (b[i] == '%') {
				while (i < b.length && b[i] != 10 && b[i] != 13) {
					i++;
				}
			} else {
				i++;
			}
		}
		return i;
	}

	static int skipDigits(byte[] b, int i) {
		while (i < b.length && b[i] >= '0' && b[i] <= '9') {
			i++;
		}
		return i;
	}

	// "n g R": two unsigned integers and R
	private static boolean isReference(byte[] b, int i) {
		// In "12 0 R", each of j, k, m and n must move forward, so both numbers and the whitespace
		// between the parts must be present.
		int j = skipDigits(b, i);
		int k = skip(b, j);
		int m = skipDigits(b, k);
		int n = skip(b, m);
		// R must be followed by whitespace, a delimiter or the end of the buffer, so "12 0 RG" is
		// not a reference.
		return j > i && k > j && m > k && n > m && n < b.length && b[n] == 'R'
				&& (n + 1 == b.length || isSpace(b[n + 1]) || isDelimiter(b[n + 1]));
	}

	static boolean startsWith(byte[] b, int i, String word) {
		// A word that would run past the end of the buffer never matches.
		if (i + word.length() > b.length) {
			return false;
		}
		for (int n = 0; n < word.length(); n++) {
			if (b[i + n] != word.charAt(n)) {
				return false;
			}
		}
		return true;
	}

	// reads the object that starts at index
	static ParserUtil parse(PdfEncryption encryption, byte[] b, int index) {
		switch (b[index]) {
		case '/':
			return new PdfFilterParams(b, index);
		case '(':
			return new PdfString(encryption, b, index);
		case '[':
			return new PdfArray(encryption, b, index);
		case '<':
			// Two < open a dictionary, and a single < opens a hex string.
			if (index + 1 < b.length && b[index + 1] == '<') {
				PdfDictionary dictionary = new PdfDictionary(encryption, b, index);
				// A dictionary followed directly by "stream" is parsed again as a PdfStream from
				// the same start.
				return startsWith(b, dictionary.getEnd(), "stream") ? new PdfStream(encryption, b, index) : dictionary;
			}
			return new PdfString(encryption, b, index);
		case 't':
		case 'f':
		case 'n':
			return new Keyword(b, index);
		default:
			// A reference is tried before a number, because "12 0 R" also starts with digits.
			if (isReference(b, index)) {
				return new PdfReference(encryption.getOwner(), b, index);
			}
			// A number may also start with a sign or a dot, as in -.5.
			if ((b[index] < '0' || b[index] > '9') && b[index] != '+' && b[index] != '-' && b[index] != '.') {
				throw new MergerException("No PDF object at byte " + index);
			}
			return new PdfNumber(b, index);
		}
	}

	// true, false or null
	static final class Keyword extends ParserUtil {
		private final int start;
		private final int end;

		Keyword(byte[] b, int index) {
			super(b);
			start = index;
			int i = index;
			// The word is read as lowercase letters, and end also covers the whitespace after it.
			while (i < b.length && b[i] >= 'a' && b[i] <= 'z') {
				i++;
			}
			end = skip(b, i);
		}

		public int getStart() {
			return start;
		}

		public int getEnd() {
			return end;
		}

		public ObjectType getType() {
			// Only the first letter is checked: n gives null, and any other letter gives a
			// boolean, true only for t.
			return getCharBuffer()[start] == 'n' ? ObjectType.NULLOBJECT : ObjectType.BOOLEANOBJECT;
		}

		public void draw(DocumentWriter documentWriter) {
			if (getType() == ObjectType.NULLOBJECT) {
				documentWriter.writeNull();
			} else {
				documentWriter.writeBoolean(getCharBuffer()[start] == 't');
			}
		}
	}
}
