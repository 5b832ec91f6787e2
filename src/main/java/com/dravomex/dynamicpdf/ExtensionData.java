/*
 * Reads one element's tag byte, length and content from a stream into its fields.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

// one DER element read whole from a signature's [0] field
class ExtensionData {
	private int tag;
	private byte[] content;

	void read(InputStream in) throws IOException {
		tag = in.read();
		int length = Asn1Encoder.readLength(in);
		// A negative length gives empty content; the loop repeats reads until full and throws at
		// end of stream.
		content = new byte[Math.max(length, 0)];
		for (int read = 0, n; read < content.length; read += n) {
			if ((n = in.read(content, read, content.length - read)) < 0) {
				throw new IOException("truncated element");
			}
		}
	}
}
