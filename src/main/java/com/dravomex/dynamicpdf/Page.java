package com.dravomex.dynamicpdf;

import java.util.ArrayList;
import java.util.List;

public class Page {
	private final PageDimensions dimensions;
	private final List<PageElement> elements = new ArrayList<PageElement>();

	public Page(PageSize size, PageOrientation orientation, float margin) {
		dimensions = new PageDimensions(size, orientation, margin);
	}

	public PageDimensions getDimensions() {
		return dimensions;
	}

	public List<PageElement> getElements() {
		return elements;
	}
}
