/*
 * Base of the TIFF image resources: subclasses give the stream samples and the drawing, and can
 * reverse the bit order of their samples.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

// The image XObject resource of a TIFF image. The flow flag is the obfuscated code's own switch:
// while it is 0 the parsing and drawing switches break after each case.
public abstract class TiffImageBase extends Resource {
	private static int flowFlag;

	protected static int getBreakFlag() {
		return flowFlag;
	}

	protected static int getCaseFlag() {
		return flowFlag;
	}

	// the samples as they go into the image stream
	public abstract byte[] getImageData();

	public abstract void draw(DocumentWriter canvas);

	// for FillOrder 2, where the lowest bit of each byte comes first
	protected void reverseBitOrder(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			// The byte is sign-extended, reversed across all 32 bits and shifted back down,
			// leaving its own 8 bits reversed: 0x01 becomes 0x80, 0xC0 becomes 0x03.
			data[i] = (byte) (Integer.reverse(data[i]) >>> 24);
		}
	}
}
