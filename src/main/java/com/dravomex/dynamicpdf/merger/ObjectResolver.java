/*
 * Parses the cross-reference data of a file held entirely in memory. The constructor finds the
 * last startxref and then follows each section's previous offset back to the first section,
 * registering every in-use object's offset. Newer sections are read first, so the first offset
 * registered for a number wins. The visitor methods receive trailer values and keep the first of
 * each kind. Objects are parsed on demand through IndirectObject, and the queue lets objects
 * referred to during writing be written after the current one.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfDocument;
import java.util.ArrayList;

// Reads the cross-reference sections and trailers of a file, from the last back to the first,
// and finds its objects by number.
public class ObjectResolver implements PdfObjectVisitor {
	private final PdfDocument document;
	private final byte[] data;
	private final PdfEncryption encryption;
	/**
	 * The array is indexed by object number and is null where no section listed the number as in
	 * use.
	 */
	private IndirectObject[] objects = new IndirectObject[0];
	private PdfReference root;
	private ParserUtil info;
	private ParserUtil id;
	private PdfPageList pages;
	private final ArrayList<IndirectObject> queue = new ArrayList<IndirectObject>();
	/**
	 * Queued objects before this index have been written.
	 */
	private int queueDone;

	public ObjectResolver(PdfDocument document, byte[] data) {
		this.document = document;
		this.data = data;
		encryption = new PdfEncryption(document, null);
		// "startxref" is nine bytes, so the search starts at the last place it fits and moves
		// backward.
		int i = data.length - 9;
		while (i > 0 && !ParserUtil.startsWith(data, i, "startxref")) {
			i--;
		}
		// If the search runs down to byte 0, no match was found; a match at byte 0 itself is also
		// treated as none.
		if (i <= 0) {
			throw new MergerException("No startxref found: not a PDF file");
		}
		PdfFile file = new PdfFile(data);
		// newest first; a chain of Prev offsets that loops is cut off
		for (int offset = number(ParserUtil.skip(data, i + 9)), sections = 0; offset > 0 && offset < data.length && sections < 1000; sections++) {
			offset = readXref(file, offset);
		}
	}

	private int number(int i) {
		int value = 0;
		// Only decimal digits are read, and no digits give 0.
		for (; i < data.length && data[i] >= '0' && data[i] <= '9'; i++) {
			value = value * 10 + data[i] - '0';
		}
		return value;
	}

	/**
	 * Skips the digits at i and then the whitespace and comments after them.
	 */
	private int nextToken(int i) {
		return ParserUtil.skip(data, ParserUtil.skipDigits(data, i));
	}

	// one cross-reference section and its trailer; gives the offset of the section before, or -1
	private int readXref(PdfFile file, int offset) {
		try {
			// A section that does not start with "xref" is read as a cross-reference stream by
			// PdfStreamReader.
			if (!ParserUtil.startsWith(data, offset, "xref")) {
				file.seek(offset);
				return new PdfStreamReader(this).parse(file, encryption);
			}
			int i = ParserUtil.skip(data, offset + 4);
			// Each subsection header gives the first object number and a count, so "0 3" lists
			// objects 0 to 2.
			while (data[i] >= '0' && data[i] <= '9') {
				int first = number(i);
				i = nextToken(i);
				int count = number(i);
				i = nextToken(i);
				for (int n = first; n < first + count; n++) {
					int objectOffset = number(i);
					// Each entry is an offset, a generation and a type letter, and only n entries
					// are registered.
					i = nextToken(nextToken(i));
					if (data[i] == 'n') {
						visitXref(n, 1, objectOffset, 0);
					}
					// This steps past the type letter and the line end to the next entry or
					// header.
					i = ParserUtil.skip(data, i + 1);
				}
			}
			file.seek(i);
			PdfTrailerReader trailer = new PdfTrailerReader(file);
			int previous = trailer.parse(this, encryption);
			// A positive value from the trailer is read as the offset of one more section, in
			// addition to the previous-section chain.
			if (trailer.getObjectNumber() > 0) {
				readXref(file, trailer.getObjectNumber());
			}
			return previous;
		} catch (RuntimeException e) {
			// Unchecked errors such as MergerException pass through as they are; only checked ones
			// are wrapped with the offset.
			throw e;
		} catch (Exception e) {
			throw new MergerException("Cross-reference section at " + offset + " cannot be read: " + e);
		}
	}

	public void visitObject(ParserUtil value) {
		if (id == null) {
			id = value;
		}
	}

	public void visitName(ParserUtil value) {
		throw new MergerException("The file is encrypted: its objects cannot be read without its security handler");
	}

	public void visitEntry(ParserUtil value) {
		if (info == null) {
			info = value;
		}
	}

	public void visitReference(PdfReference value) {
		if (root == null) {
			root = value;
		}
	}

	// a later section has already given the newer offset of an object
	public void visitXref(int objectNumber, int type, int field2, int field3) {
		// Only type 1 entries are kept, with field2 as their byte offset; the classic table passes
		// 1 for every n entry.
		if (type != 1) {
			return;
		}
		if (objectNumber >= objects.length) {
			// The array grows to at least the number plus one and at least doubles, so length 8
			// and number 20 give 21.
			IndirectObject[] grown = new IndirectObject[Math.max(objectNumber + 1, objects.length * 2)];
			System.arraycopy(objects, 0, grown, 0, objects.length);
			objects = grown;
		}
		// An entry from a newer section, registered earlier, is never replaced.
		if (objects[objectNumber] == null) {
			objects[objectNumber] = new IndirectObject(this, objectNumber, field2);
		}
	}

	public IndirectObject getIndirectObject(int objectNumber) {
		return objectNumber >= 0 && objectNumber < objects.length ? objects[objectNumber] : null;
	}

	public IndirectObject getIndirectObject(PdfReference reference) {
		return getIndirectObject(reference.getObjectNumber());
	}

	// the number of the object that was read as this one, or -1 for one written in place
	public int getObjectNumber(ParserUtil object) {
		// This is a linear scan comparing the loaded object by identity.
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] != null && objects[i].isLoadedAs(object)) {
				return i;
			}
		}
		return -1;
	}

	// reads "n g obj" at offset and the object after it
	ParserUtil parseObjectAt(int offset) {
		// This skips the object and generation numbers without checking either against the
		// reference.
		int i = nextToken(nextToken(offset));
		if (!ParserUtil.startsWith(data, i, "obj")) {
			throw new MergerException("No object at offset " + offset);
		}
		return ParserUtil.parse(encryption, data, ParserUtil.skip(data, i + 3));
	}

	public PdfDocument getDocument() {
		return document;
	}

	public PdfEncryption getEncryption() {
		return encryption;
	}

	// the document catalog (the trailer's Root)
	public PdfDictionary getCatalog() {
		// This is null when no trailer supplied a Root.
		return root == null ? null : (PdfDictionary) root.resolve(this);
	}

	public PdfPageList getPages() {
		if (pages == null) {
			// The page list is built once, from the catalog entry whose key hash is 277248371, and
			// kept.
			pages = new PdfPageList(this, getCatalog().getReference(277248371));
		}
		return pages;
	}

	// the place an object not yet written takes, counted from the object being written
	int queue(IndirectObject object) {
		queue.add(object);
		// With three objects queued and one done, a new object gets place 3.
		return queue.size() - queueDone;
	}

	void writeQueued(DocumentWriter writer) {
		while (queueDone < queue.size()) {
			// The size is read on every pass, so objects queued while writing are written in this
			// same loop.
			queue.get(queueDone++).writeObject(writer);
		}
	}
}
