/*
 * Parses the items of an array one after another, each starting where the previous one's trailing
 * whitespace ends. It draws them back between brackets, and items can be read or replaced by
 * index.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.util.ArrayList;

// an array object ([ ... ])
public class PdfArray extends ParserUtil {
	private final int start;
	private final int end;
	private final ArrayList<ParserUtil> items = new ArrayList<ParserUtil>();

	PdfArray(PdfEncryption encryption, byte[] charBuffer, int index) {
		super(charBuffer);
		start = index;
		// The index is the position of the opening [.
		int i = skipWhiteSpace(index + 1);
		// The loop ends only at a ], so every byte before it must begin an object.
		while (charBuffer[i] != ']') {
			ParserUtil item = ParserUtil.parse(encryption, charBuffer, i);
			items.add(item);
			i = item.getEnd();
		}
		// The end is past the ] and the whitespace after it.
		end = skipWhiteSpace(i + 1);
	}

	public ParserUtil get(int index) {
		return items.get(index);
	}

	public void set(int index, ParserUtil value) {
		items.set(index, value);
	}

	public int size() {
		return items.size();
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public ObjectType getType() {
		return ObjectType.ARRAYOBJECT;
	}

	public void draw(DocumentWriter writer) {
		writer.writeArrayOpen();
		for (ParserUtil item : items) {
			item.draw(writer);
		}
		writer.writeArrayClose();
	}
}
