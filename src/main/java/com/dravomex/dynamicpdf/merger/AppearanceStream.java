/*
 * Holds one stream read from a file and gives its content bytes on request; nothing is cached
 * here.
 */
package com.dravomex.dynamicpdf.merger;

// an appearance of a form field read from a file: a form XObject stream
public class AppearanceStream {
	private final PdfStream stream;

	public AppearanceStream(PdfStream stream) {
		this.stream = stream;
	}

	// the content stream, its filter undone
	public byte[] getContentBytes() {
		return stream.getData();
	}
}
