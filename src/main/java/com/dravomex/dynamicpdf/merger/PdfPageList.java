/*
 * Builds the ordered pages of a read file by walking its page tree depth first from the given root
 * reference and keeping the leaves in the order they are reached. Lookups use either a 0-based
 * index or a 1-based page number.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

// the pages of a read file, in order, found through its page tree
public class PdfPageList {
	private final ArrayList<PdfPage> pages = new ArrayList<PdfPage>();

	PdfPageList(ObjectResolver resolver, PdfReference tree) {
		// A file without a page tree gives an empty list, not an error.
		if (tree != null) {
			add(resolver, tree, 0);
		}
	}

	/**
	 * A node without the entry held as kids counts as a page; a node with it is walked through its
	 * array in order, so page order follows the tree.
	 */
	private void add(ObjectResolver resolver, PdfReference node, int depth) {
		PdfDictionary dictionary = (PdfDictionary) node.resolve(resolver);
		DictionaryEntry kids = dictionary == null ? null : dictionary.find(3053875);
		// A reference that resolves to nothing is dropped, and the next page takes the following
		// index.
		if (kids == null) {
			if (dictionary != null) {
				pages.add(new PdfPage(dictionary, pages.size(), node.getObjectNumber()));
			}
			return;
		}
		PdfArray array = (PdfArray) kids.getValue().resolve(resolver);
		// Descent stops at depth 64, so a tree that loops back on itself can't recurse without
		// end; kids below that depth are left out.
		for (int i = 0; depth < 64 && i < array.size(); i++) {
			add(resolver, (PdfReference) array.get(i), depth + 1);
		}
	}

	public int size() {
		return pages.size();
	}

	// from 0
	public PdfPage getPdfPage(int index) {
		return pages.get(index);
	}

	// from 1
	public PdfPage getPage(int pageNumber) {
		return pages.get(pageNumber - 1);
	}
}
