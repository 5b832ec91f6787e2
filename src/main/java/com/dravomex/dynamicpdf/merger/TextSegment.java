/*
 * Holds a string from a content stream in the form it had there, raw bytes plus whether they were
 * hex, and decodes them whenever asked.
 */
package com.dravomex.dynamicpdf.merger;

// a string shown by a content stream, as written there: (literal) or <hex>
class TextSegment {
	private byte[] bytes;
	private final boolean hexEncoded;

	TextSegment(byte[] bytes, boolean hexEncoded) {
		this.bytes = bytes;
		this.hexEncoded = hexEncoded;
	}

	byte[] getBytes() {
		return bytes;
	}

	void setBytes(byte[] bytes) {
		// Replaces the raw bytes; later decoding uses these, read with the same literal or hex
		// rule.
		this.bytes = bytes;
	}

	boolean isHexEncoded() {
		return hexEncoded;
	}

	// the character codes, escapes and hex digits undone
	byte[] getDecodedBytes() {
		return hexEncoded ? BaseDecoder.readHexBytes(bytes) : BaseDecoder.readLiteralBytes(bytes);
	}
}
