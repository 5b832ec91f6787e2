/*
 * Reports stream lengths for hint tables as they will be after encryption, padding only AES
 * streams that are not set to skip padding.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Security;

// Gives the hint tables of a stream buffer the lengths its data take once encrypted: AES adds its
// initialization vector and pads to whole blocks.
class StreamEncryptor {
	private final boolean padded;
	private final StreamBuffer buffer;

	StreamEncryptor(PdfDocument document, StreamBuffer buffer) {
		Security security = document.getDocument().getSecurity();
		padded = security != null && security.getEncryptionAlgorithm() == EncryptionMethod.AES && !security.skipsStreamPadding();
		this.buffer = buffer;
	}

	int getLength(int length) {
		// When padded, the length gets 16 bytes of initialization vector plus padding to a whole
		// block: 20 gives 48, and 16 also gives 48, since a full block still gets a block of
		// padding.
		return padded ? length + 32 - length % 16 : length;
	}

	void writeTable(XrefTable table) {
		table.addValue(getLength(buffer.getLength()));
	}
}
