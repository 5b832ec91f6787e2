/*
 * Holds a document's pages in order and writes the page tree over them. With 16 pages or fewer
 * there is one Pages node. Past 16, a root lists intermediate nodes of up to 16 pages each. The
 * caller's object numbering must place these nodes directly before the first page's object.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

public class PageList {
	private final ArrayList<Page> pages = new ArrayList<Page>();

	public void add(Page page) {
		pages.add(page);
	}

	public Page getPage(int index) {
		return pages.get(index);
	}

	public int size() {
		return pages.size();
	}

	// one node over the pages, or past 16 pages a root over a node for each 16
	public int getPageTreeNodeCount() {
		// Example: 40 pages gives 1 + (40 + 15) / 16 = 4 nodes, a root over nodes of 16, 16 and 8
		// pages; 16 pages gives 1.
		return pages.size() <= 16 ? 1 : 1 + (pages.size() + 15) / 16;
	}

	// the page tree's nodes, the objects right before the first page's
	public void drawPageTree(DocumentWriter writer, int firstPage, int lastPage) {
		int nodes = getPageTreeNodeCount();
		// Nodes sit just below the first page: with firstPage 10 and 4 nodes the root is 6 and the
		// intermediate nodes 7 to 9.
		int root = firstPage - nodes;
		if (nodes == 1) {
			drawNode(writer, -1, firstPage, lastPage, pages.size());
			return;
		}
		drawNode(writer, -1, root + 1, root + nodes - 1, pages.size());
		for (int first = firstPage; first <= lastPage; first += 16) {
			// The last node takes the remainder as both its kids and its Count, 8 in the 40-page
			// example.
			drawNode(writer, root, first, Math.min(first + 15, lastPage), Math.min(16, lastPage - first + 1));
		}
	}

	private void drawNode(DocumentWriter writer, int parent, int firstKid, int lastKid, int count) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Type");
		writer.writeName("Pages");
		if (parent >= 0) {
			writer.writeName("Parent");
			writer.writeReference(parent);
		}
		writer.writeName("Kids");
		writer.writeArrayOpen();
		for (int kid = firstKid; kid <= lastKid; kid++) {
			writer.writeReference(kid);
		}
		writer.writeArrayClose();
		writer.writeName("Count");
		writer.writeNumber(count);
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
