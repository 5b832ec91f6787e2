/*
 * One numbered object of a read file. It keeps the object's byte offset, and its resolver parses
 * the object on first use and caches it. A reference written to an object not yet output reserves
 * a place in the resolver's queue. Writing an object then drains that queue, so the objects it
 * refers to follow it. A thread-local marker stops nested writes from starting a second drain.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

// An object of a file that others refer to by its number ("n g obj ... endobj"); it is read
// when first asked for. Written into another document it gets a number there.
public class IndirectObject {
	private final ObjectResolver resolver;
	private final int objectNumber;
	private final int offset;
	private ParserUtil object;
	/**
	 * This is -1 until a reference reserves an output number or the object is written.
	 */
	private int outputNumber = -1;
	/**
	 * The flag is set before drawing, so a cycle of references writes each object only once.
	 */
	private boolean written;
	/**
	 * This holds the resolver whose queue the current thread is draining, or null.
	 */
	private static final ThreadLocal<ObjectResolver> draining = new ThreadLocal<ObjectResolver>();

	IndirectObject(ObjectResolver resolver, int objectNumber, int offset) {
		this.resolver = resolver;
		this.objectNumber = objectNumber;
		this.offset = offset;
	}

	int getObjectNumber() {
		return objectNumber;
	}

	boolean isLoadedAs(ParserUtil object) {
		return this.object == object;
	}

	public ParserUtil loadPdfObject(ObjectResolver context) {
		// The object is parsed once, and later calls return the same instance, which isLoadedAs
		// compares by identity.
		if (object == null) {
			object = resolver.parseObjectAt(offset);
		}
		return object;
	}

	public ParserUtil getObject(ObjectResolver resolver) {
		return loadPdfObject(resolver);
	}

	public MergedContent getContent(ObjectResolver context) {
		return new MergedContent(loadPdfObject(context));
	}

	public Resource getResource() {
		return new DictionaryResource(loadPdfObject(resolver));
	}

	// the page whose dictionary this object is, or null
	public PdfPage getPageObject() {
		PdfPageList pages = resolver.getPages();
		for (int i = 0; i < pages.size(); i++) {
			if (pages.getPdfPage(i).getObjectNumber() == objectNumber) {
				return pages.getPdfPage(i);
			}
		}
		return null;
	}

	// A reference to the object; one not yet written is given the number it will have when
	// it is written after the object being written now.
	public void drawReference(DocumentWriter writer) {
		if (outputNumber < 0) {
			// queue returns the place counted from the object being written, so with one object
			// already waiting the place is 2. The writer's getObjectNumber turns that place into
			// the number used here.
			outputNumber = writer.getObjectNumber(resolver.queue(this));
		}
		writer.writeReference(outputNumber);
	}

	// the object, then the objects it refers to that are not yet written
	public void writeObject(DocumentWriter writer) {
		if (written) {
			return;
		}
		written = true;
		// The number the writer gives replaces any number reserved earlier.
		outputNumber = writer.writeBeginObject();
		loadPdfObject(resolver).draw(writer);
		writer.writeEndObject();
		ObjectResolver previous = draining.get();
		// A write nested inside the drain returns here, and the outer loop in writeQueued writes
		// whatever it queued.
		if (previous == resolver) {
			return;
		}
		draining.set(resolver);
		try {
			resolver.writeQueued(writer);
		} finally {
			// The marker is restored even when writing fails, so a later write can drain again.
			draining.set(previous);
		}
	}
}
