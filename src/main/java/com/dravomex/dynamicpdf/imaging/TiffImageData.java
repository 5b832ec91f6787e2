/*
 * Parses everything up front in the constructor. It reads size, bits and samples per pixel, colour
 * model and resolution from tags of the first directory, and refuses the image unless it has a
 * size and no compression. Only then does it build the XObject from this object and the same
 * reader. Drawing is passed on to that XObject, and the getters serve it the values read here.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.imaging.tiff.TiffImageXObject;
import com.dravomex.dynamicpdf.imaging.tiff.TiffTagReader;
import com.dravomex.dynamicpdf.io.DocumentWriter;

// An uncompressed TIFF image, read from its first image file directory; TiffImageXObject writes it.
public class TiffImageData extends ImageData {
	private final byte[] rawData;
	private final boolean littleEndian;
	private final int width;
	private final int height;
	private final int[] bitsPerSample;
	private final int photometric;
	private final int samplesPerPixel;
	/**
	 * Points per pixel kept when the file gives no usable resolution; scale replaces them from the
	 * resolution tags.
	 */
	private float scaleX = 0.24f;
	private float scaleY = 0.24f;
	private int colorType;
	private final TiffImageXObject xObject;

	public TiffImageData(byte[] data) {
		rawData = data;
		TiffTagReader reader = new TiffTagReader(data);
		littleEndian = reader.isLittleEndian();
		width = readValue(reader, 256, 0);
		height = readValue(reader, 257, 0);
		// With no bits-per-sample tag, one bit per sample is assumed.
		bitsPerSample = reader.moveTo(258) ? reader.readIntArray() : new int[] { 1 };
		photometric = readValue(reader, 262, 0);
		samplesPerPixel = readValue(reader, 277, 1);
		// The size check runs after the other tags are read, so a missing width or height (default
		// 0) fails here rather than in the XObject.
		if (width <= 0 || height <= 0) {
			throw new ImageParsingException("The TIFF image has no size.");
		}
		if (readValue(reader, 259, 1) != 1) {
			throw new ImageParsingException("Only uncompressed TIFF images are read.");
		}
		// resolution as numerator and denominator, per inch (unit 2) or per centimetre (unit 3)
		int unit = readValue(reader, 296, 2);
		// Unit 1 gives no absolute unit, so the default scale is kept; any unit other than 1 or 3
		// takes the per-inch branch of scale.
		if (unit != 1 && reader.moveTo(282)) {
			scaleX = scale(reader.readIntArray(), unit);
		}
		if (unit != 1 && reader.moveTo(283)) {
			scaleY = scale(reader.readIntArray(), unit);
		}
		// The XObject is built last, once every final field above has been set.
		xObject = new TiffImageXObject(this, reader);
	}

	private static int readValue(TiffTagReader reader, int tag, int defaultValue) {
		// Only the first value of a multi-valued tag is used.
		return reader.moveTo(tag) ? reader.readIntArray()[0] : defaultValue;
	}

	private float scale(int[] resolution, int unit) {
		// A missing denominator, or a zero or negative part, leaves the default; this also keeps
		// the division from dividing by zero.
		if (resolution.length < 2 || resolution[0] <= 0 || resolution[1] <= 0) {
			return 0.24f;
		}
		// Points per unit times denominator over numerator. 144 pixels per inch gives 72 × 1 / 144
		// = 0.5, and 100 per centimetre gives 28.35 × 1 / 100 ≈ 0.28.
		return (unit == 3 ? 72f / 2.54f : 72f) * resolution[1] / resolution[0];
	}

	@Override
	public void draw(DocumentWriter documentWriter) {
		xObject.draw(documentWriter);
	}

	public int[] getBitsPerSample() {
		return bitsPerSample;
	}

	public int getPhotometric() {
		return photometric;
	}

	public int getSamplesPerPixel() {
		return samplesPerPixel;
	}

	public boolean isLittleEndian() {
		return littleEndian;
	}

	public void setColorType(int colorType) {
		this.colorType = colorType;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	// the image, then an alpha channel beyond the colour samples, then a palette
	@Override
	public int getRequiredPdfObjects() {
		// Photometric 2 or 8 gives 3 colour samples, 5 gives 4 and any other gives 1. Photometric
		// 2 with 4 samples needs 1 + 1 = 2 objects; photometric 3 with 1 sample needs 1 + 0 + 1 =
		// 2.
		int colors = photometric == 2 || photometric == 8 ? 3 : photometric == 5 ? 4 : 1;
		return 1 + (samplesPerPixel > colors ? 1 : 0) + (photometric == 3 ? 1 : 0);
	}

	@Override
	public byte[] getRawData() {
		return rawData;
	}
}
