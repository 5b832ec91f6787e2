/*
 * Splits the document's resources by the page that added them, recording the resource count at
 * each page end. When drawing, it sets a priority for each page group on a PdfObjectWriter.
 */
package com.dravomex.dynamicpdf.io;

// The resources of a document written by a PdfObjectWriter: each page's resources are drawn with
// the priority of the page that first used them, the first page's right after the document's
// leading objects.
public class ResourceList extends DocumentResourceList {
	private final int[] pageEnds;
	private int pageCount;

	ResourceList(int startObjectNumber, int pageCount) {
		super(startObjectNumber);
		pageEnds = new int[pageCount];
	}

	// the resources added so far belong to the pages written so far
	void finalizePage() {
		// pageEnds[p] is the resource count after page p, so page p owns the resources from
		// pageEnds[p-1] up to it; more calls than pages throw.
		pageEnds[pageCount++] = resources.size();
	}

	@Override
	void drawResources(DocumentWriter writer) {
		int page = 0;
		for (int i = 0; i < resources.size(); i++) {
			// With pageEnds 3, 5: resources 0 to 2 get Integer.MAX_VALUE - 3, resources 3 and 4
			// get Integer.MIN_VALUE, and any after get Integer.MIN_VALUE + 1.
			while (page < pageCount && i >= pageEnds[page]) {
				page++;
			}
			if (writer instanceof PdfObjectWriter) {
				((PdfObjectWriter) writer).setPriority(page == 0 ? Integer.MAX_VALUE - 3 : Integer.MIN_VALUE + page - 1);
			}
			resources.get(i).draw(writer);
		}
	}
}
