/*
 * Page size and margins, plus the conversion from body coordinates to PDF page coordinates.
 */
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
		// Landscape swaps the sides, so a 612 by 792 size becomes 792 wide and 612 high.
		width = landscape ? size.height : size.width;
		height = landscape ? size.width : size.height;
		// One margin value is used for all four sides.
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

	// the page, and the body inside the margins, measured from the page's top left corner
	public Box getEdge() {
		return new Box(0f, height);
	}

	public Box getBody() {
		// The left edge is the left margin and the bottom is the height less the bottom margin,
		// for example 792 - 36 = 756.
		return new Box(leftMargin, height - bottomMargin);
	}

	// A point of the body (from its top left corner, y downwards) in PDF coordinates (from the page's
	// bottom left corner, y upwards).
	public float getPdfX(float x) {
		return leftMargin + x;
	}

	public float getPdfY(float y) {
		// With height 792, top margin 36 and y 100 this gives 656; getPdfX maps x 0 to the left
		// margin.
		return height - topMargin - y;
	}

	public static final class Box {
		private final float left;
		private final float bottom;

		Box(float left, float bottom) {
			this.left = left;
			this.bottom = bottom;
		}

		public float getLeft() {
			return left;
		}

		public float getBottom() {
			return bottom;
		}
	}
}
