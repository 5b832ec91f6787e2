/*
 * Reads a name from its slash up to the first whitespace or delimiter and computes its hash on the
 * way, so dictionaries can match keys by int. The raw bytes are kept for drawing, while getName
 * decodes #xx escapes.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

// A name object (/Name). Names are told apart by a hash: the characters, each less 64, are packed
// six bits apiece in blocks of five, and the blocks are joined by xor.
public class PdfFilterParams extends ParserUtil {
	private final int start;
	private final int end;
	private final int endWithWhitespace;
	private final int hash;

	PdfFilterParams(byte[] charBuffer, int index) {
		super(charBuffer);
		start = index;
		int i = index + 1;
		int h = 0;
		int block = 0;
		for (int n = 0; i < charBuffer.length && !isSpace(charBuffer[i]) && !isDelimiter(charBuffer[i]); i++, n++) {
			// /A gives 65 - 64 = 1 and /AB gives 1 * 64 + 2 = 66, and a sixth character starts a
			// new block.
			block = block * 64 + (charBuffer[i] & 0xff) - 64;
			if (n % 5 == 4) {
				h ^= block;
				block = 0;
			}
		}
		// The last block, even if partial, is folded in as well.
		hash = h ^ block;
		// end stops before whitespace, while getEnd returns the position after it, where the next
		// token starts.
		end = i;
		endWithWhitespace = skipWhiteSpace(i);
	}

	public int getHash() {
		return hash;
	}

	public int getId() {
		return hash;
	}

	public int getNameCode() {
		return hash;
	}

	// the name without its slash, #xx escapes resolved
	public String getName() {
		StringBuilder name = new StringBuilder();
		byte[] b = getCharBuffer();
		for (int i = start + 1; i < end; i++) {
			// A # needs two more bytes before the end of the name; otherwise it is kept as #.
			if (b[i] == '#' && i + 2 < end) {
				name.append((char) Integer.parseInt(new String(b, i + 1, 2), 16));
				i += 2;
			} else {
				name.append((char) (b[i] & 0xff));
			}
		}
		return name.toString();
	}

	public String getNameValue() {
		return getName();
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return endWithWhitespace;
	}

	public ObjectType getType() {
		return ObjectType.NAMEOBJECT;
	}

	public void draw(DocumentWriter documentWriter) {
		// The name is drawn from its raw bytes, escapes included.
		documentWriter.writeName(getCharBuffer(), start, end - start);
	}
}
