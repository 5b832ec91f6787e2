/*
 * Writes the watermark graphic as a form XObject through one shared instance from getResource. Its
 * draw writes the form header, the Length entry, the stream bytes and then the end of the object.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

// The graphic of the evaluation watermark (PageWriter), a form XObject of 1000 x 954 units that
// every page of a document shares. The maker's drawing is not held here: a frame of the graphic's
// size stands in for it.
final class WatermarkLogo extends Resource {
	private static final WatermarkLogo resource = new WatermarkLogo();
	/**
	 * These are the stream's bytes; the Length entry is taken from this array, so the two always
	 * agree.
	 */
	private static final byte[] content = "0 0 1000 954 re S".getBytes();

	private WatermarkLogo() {
	}

	static Resource getResource() {
		return resource;
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeFormStart(1000f, 954f);
		writer.writeName(text_Length);
		writer.writeNumber(content.length);
		// The dictionary is closed before the stream bytes are written, because a stream's data
		// must follow its dictionary.
		writer.writeDictionaryClose();
		writer.writeStream(content, content.length);
		writer.writeEndObject();
	}
}
