/*
 * Parses the key/value pairs of a dictionary into a chain of DictionaryEntry in file order. Values
 * are found by the hash of their key name rather than by comparing strings. Drawing writes only
 * the included entries, so a caller can drop a key by clearing its flag. The encryption the
 * dictionary was read with is kept, and getReader reaches the source file's parser through it.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

// a dictionary object (<< /Key value ... >>)
public class PdfDictionary extends ParserUtil {
	private final PdfEncryption encryption;
	private final int start;
	private final int end;
	private DictionaryEntry first;

	PdfDictionary(PdfEncryption encryption, byte[] charBuffer, int index) {
		super(charBuffer);
		this.encryption = encryption;
		start = index;
		// Adding 2 steps over the opening <<.
		int i = skipWhiteSpace(index + 2);
		DictionaryEntry last = null;
		// The first > of the closing >> ends the loop.
		while (charBuffer[i] != '>') {
			DictionaryEntry entry = new DictionaryEntry(encryption, charBuffer, i);
			if (last == null) {
				first = entry;
			} else {
				last.setNext(entry);
			}
			last = entry;
			// The next key starts where this value and its trailing whitespace end.
			i = entry.getValue().getEnd();
		}
		// Adding 2 steps over >>, and the whitespace after it is skipped.
		end = skipWhiteSpace(i + 2);
	}

	public DictionaryEntry getFirstEntry() {
		return first;
	}

	// the entry whose key has this hash (see PdfFilterParams), or null
	public DictionaryEntry find(int hash) {
		DictionaryEntry entry = first;
		// When a key appears twice, the first one in file order wins.
		while (entry != null && entry.getKey().getHash() != hash) {
			entry = entry.getNext();
		}
		return entry;
	}

	// the value of the key with this hash, when it is a dictionary written in place
	public PdfDictionary getDictionary(int hash) {
		DictionaryEntry entry = find(hash);
		// A reference to a dictionary gives null here; get it through getReference and resolve it.
		return entry != null && entry.getValue() instanceof PdfDictionary ? (PdfDictionary) entry.getValue() : null;
	}

	// the value of the key with this hash, when it is a reference
	public PdfReference getReference(int hash) {
		DictionaryEntry entry = find(hash);
		return entry != null && entry.getValue() instanceof PdfReference ? (PdfReference) entry.getValue() : null;
	}

	// the parser of the file this dictionary was read from
	public ObjectResolver getReader() {
		return encryption.getOwner().getParser();
	}

	PdfEncryption getEncryption() {
		return encryption;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public ObjectType getType() {
		return ObjectType.DICTIONARYOBJECT;
	}

	// the included entries, without the brackets
	public void drawEntries(DocumentWriter writer) {
		for (DictionaryEntry entry = first; entry != null; entry = entry.getNext()) {
			if (entry.isIncluded()) {
				entry.getKey().draw(writer);
				entry.getValue().draw(writer);
			}
		}
	}

	public void draw(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		drawEntries(writer);
		writer.writeDictionaryClose();
	}
}
