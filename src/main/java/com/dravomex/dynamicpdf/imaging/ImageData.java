/*
 * Abstract base for image resources. Subclasses give pixel dimensions, the scale per pixel, the
 * file bytes, the object count and the drawing of those objects. Interpolation starts false, and
 * this class has no setter for it.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

// An image read from a file, written to the PDF as an image XObject and the objects it refers to
// (palette, soft mask). The scale is the size of a pixel in points.
public abstract class ImageData extends Resource {
	private boolean interpolate;

	public boolean getInterpolate() {
		return interpolate;
	}

	public abstract void draw(DocumentWriter documentWriter);

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract float getScaleX();

	public abstract float getScaleY();

	// the number of PDF objects draw writes
	public abstract int getRequiredPdfObjects();

	// the bytes of the image file
	public abstract byte[] getRawData();
}
