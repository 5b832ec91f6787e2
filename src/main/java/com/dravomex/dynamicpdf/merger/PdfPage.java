/*
 * Holds one page of a read file, with its dictionary, its position in page order and its object
 * number, plus a list that the read form fills with the fields whose widgets lie on the page.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

// a page of a read file: its dictionary, where it stands among the pages, and the object it is
public class PdfPage {
	private final PdfDictionary dictionary;
	/**
	 * Set by the page list from how many pages it held when this one was added, so the indexes run
	 * 0, 1, 2… in tree order.
	 */
	private final int pageIndex;
	private final int objectNumber;
	private final ArrayList<Object> annotations = new ArrayList<Object>();

	PdfPage(PdfDictionary dictionary, int pageIndex, int objectNumber) {
		this.dictionary = dictionary;
		this.pageIndex = pageIndex;
		this.objectNumber = objectNumber;
	}

	// from 0
	public int getPageIndex() {
		return pageIndex;
	}

	int getObjectNumber() {
		return objectNumber;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	// the form fields whose widgets lie on this page, as the form adds them
	public ArrayList<Object> getAnnotations() {
		return annotations;
	}
}
