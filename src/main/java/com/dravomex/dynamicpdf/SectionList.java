/*
 * Keeping sections in a TreeMap keyed by start page index holds them sorted by page.
 */
package com.dravomex.dynamicpdf;

import java.util.TreeMap;

// the sections of a document, by the index of the page each begins at; a section numbers its pages
// on its own
public class SectionList {
	private final TreeMap<Integer, Section> sections = new TreeMap<Integer, Section>();

	public int getCount() {
		return sections.size();
	}

	// the section that begins at the page, null if none does
	public Section get(int pageIndex) {
		// Exact lookup: a page inside a section but not at its start also gives null.
		return sections.get(pageIndex);
	}
}
