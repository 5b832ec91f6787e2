/*
 * Collects, per page, the entry of the last object written for it. Once offsets are assigned, it
 * reports where the first page's objects start and how long they run.
 */
package com.dravomex.dynamicpdf.io;

import java.util.Arrays;

// The last object written for each page, in page order (PdfObjectWriter.writePages); once the file
// is laid out it gives the first page's part of it for the hint stream (PdfDocument).
public class PageTracker {
	private ObjectEntry[] pages;
	private int count;

	PageTracker(int pageCount) {
		pages = new ObjectEntry[pageCount];
	}

	void add(ObjectEntry last) {
		// Adding more pages than the count given throws ArrayIndexOutOfBoundsException.
		pages[count++] = last;
	}

	// no page follows
	void finish() {
		pages = Arrays.copyOf(pages, count);
	}

	/**
	 * Offsets are meaningful only after ObjectTableWriter.writeTo has set them.
	 */
	int getObjectOffset() {
		return count == 0 ? 0 : pages[0].getOffset();
	}

	int getObjectLength() {
		// The length runs from the first page's last object to the second's: offsets 1200 and 3400
		// give 2200; with fewer than two pages it is 0.
		return count < 2 ? 0 : pages[1].getOffset() - pages[0].getOffset();
	}

	int getObjectCount() {
		return count;
	}
}
