package com.dravomex.dynamicpdf;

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
}
