package com.dravomex.dynamicpdf;

public class PageDimensions {
	private final float width;
	private final float height;
	private final float leftMargin;
	private final float topMargin;
	private final float rightMargin;
	private final float bottomMargin;

	PageDimensions(PageSize size, PageOrientation orientation, float margin) {
		boolean landscape = orientation == PageOrientation.LANDSCAPE;
		width = landscape ? size.height : size.width;
		height = landscape ? size.width : size.height;
		leftMargin = topMargin = rightMargin = bottomMargin = margin;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public float getTopMargin() {
		return topMargin;
	}
}
