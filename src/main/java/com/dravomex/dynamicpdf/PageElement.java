/*
 * Base of anything drawn on a page: a subclass draws itself through a PageWriter, and each element
 * carries a licence level that only subclasses can set, zero until one does.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class PageElement {
	// the licence level the element needs; PageWriter draws the evaluation watermark below it
	private int requiredLicenseLevel;

	// draws the element into the page's content
	public abstract void draw(PageWriter writer);

	/**
	 * Decided by runtime type: an element is taggable exactly when it is a TaggablePageElement,
	 * unless a subclass overrides this.
	 */
	public boolean isTaggable() {
		return this instanceof com.dravomex.dynamicpdf.pageelements.TaggablePageElement;
	}

	public int getRequiredLicenseLevel() {
		return requiredLicenseLevel;
	}

	protected void setRequiredLicenseLevel(int requiredLicenseLevel) {
		this.requiredLicenseLevel = requiredLicenseLevel;
	}
}
