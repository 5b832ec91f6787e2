/*
 * Reads a stream object from the parse buffer: the dictionary is parsed by the base class, then
 * the constructor finds where the data starts, how long it is and where the object ends. getData
 * decrypts a copy of the bytes and undoes the one filter it accepts. draw writes the entries back
 * with a Length of its own, followed by the bytes decrypted but still encoded.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

// a stream object: its dictionary, then its bytes between "stream" and "endstream"
public class PdfStream extends PdfDictionary {
	private static final byte[] text_Length = "Length".getBytes();
	private final int dataStart;
	private final int dataLength;
	private final int end;

	PdfStream(PdfEncryption encryption, byte[] charBuffer, int index) {
		super(encryption, charBuffer, index);
		// The base class's end lies just before the keyword "stream", and 6 skips its six letters.
		int i = super.getEnd() + 6;
		// One CR, then one LF, may follow the keyword; both are skipped so that the data starts at
		// the first byte after the line end.
		if (charBuffer[i] == 13) {
			i++;
		}
		if (charBuffer[i] == 10) {
			i++;
		}
		dataStart = i;
		DictionaryEntry length = find(211216860);
		// When the entry held as length is a number written in place, it is taken as is; when it
		// is absent or any other kind of value, the data is measured by scanning for "endstream".
		if (length != null && length.getValue() instanceof PdfNumber) {
			dataLength = ((PdfNumber) length.getValue()).getIntValue();
		} else {
			while (i < charBuffer.length && !startsWith(charBuffer, i, "endstream")) {
				i++;
			}
			// The line end before "endstream" is not part of the data: an LF, then a CR before it,
			// is stripped. For example, with "ABC\r\nendstream" after dataStart the length is 3.
			if (i > dataStart && charBuffer[i - 1] == 10) {
				i--;
			}
			if (i > dataStart && charBuffer[i - 1] == 13) {
				i--;
			}
			dataLength = i - dataStart;
		}
		// The original length entry is left out when the entries are drawn, because draw writes
		// its own Length from dataLength.
		if (length != null) {
			length.setIncluded(false);
		}
		i = skipWhiteSpace(dataStart + dataLength);
		// The 9 skips the letters of "endstream", so end lies past the keyword and any white space
		// after it.
		end = skipWhiteSpace(i + 9);
	}

	// the bytes as stored in the file
	private byte[] getRawData() {
		// A fresh copy is made, so decryption never changes the shared parse buffer.
		byte[] raw = new byte[dataLength];
		System.arraycopy(getCharBuffer(), dataStart, raw, 0, dataLength);
		if (getEncryption().isEncrypted()) {
			getEncryption().decrypt(raw, 0, raw.length);
		}
		return raw;
	}

	// the bytes with the stream's filter undone
	public byte[] getData() {
		DictionaryEntry filter = find(111594775);
		// When the filter is an array, only its first element is looked at.
		ParserUtil name = filter == null ? null : filter.getValue() instanceof PdfArray ? ((PdfArray) filter.getValue()).get(0) : filter.getValue();
		if (name == null) {
			return getRawData();
		}
		// Only one filter hash is accepted, and its data is inflated with zlib; any other filter
		// throws.
		if (((PdfFilterParams) name).getHash() != 35923684) {
			throw new MergerException("Unsupported stream filter /" + ((PdfFilterParams) name).getName());
		}
		Inflater inflater = new Inflater();
		inflater.setInput(getRawData());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// The loop ends when the data is fully inflated or the input runs out, so truncated
			// data gives what could be inflated rather than an error.
			while (!inflater.finished() && !inflater.needsInput()) {
				out.write(buffer, 0, inflater.inflate(buffer));
			}
		} catch (DataFormatException e) {
			throw new MergerException("Invalid FlateDecode data: " + e.getMessage());
		} finally {
			// Ends the inflater on both paths, releasing its native memory.
			inflater.end();
		}
		return out.toByteArray();
	}

	public int getEnd() {
		return end;
	}

	public void draw(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		drawEntries(writer);
		// Length is written after the other entries, in place of the original entry excluded in
		// the constructor.
		writer.writeName(text_Length);
		writer.writeStreamLength(dataLength);
		writer.writeDictionaryClose();
		writer.writeStream(getRawData(), 0, dataLength);
	}
}
