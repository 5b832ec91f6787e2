/*
 * Lays the prepared objects out in memory one after another, recording each one's file offset. It
 * then appends the cross-reference table, the trailer with its size, root, info, optional encrypt
 * and ID entries, and startxref, and only then copies everything to the output. Offsets count from
 * the end of the header, which the caller has already written.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

// Writes the objects of a PdfObjectWriter in their order after the header, then the cross-reference
// table and the trailer.
public class ObjectTableWriter {
	private final PdfObjectWriter writer;
	private final List<ObjectEntry> order;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	ObjectTableWriter(PdfObjectWriter writer, List<ObjectEntry> order) {
		this.writer = writer;
		this.order = order;
	}

	public void writeTo(OutputStream output) {
		// every header is as long as this one, and it is written already
		int start = DocumentWriter.text_pdf_1_4_header.length;
		// The array is indexed by object number, so the table lists offsets in number order
		// whatever order the objects are written in; this requires the numbers to run from 0 to
		// size minus 1.
		int[] offsets = new int[order.size()];
		for (ObjectEntry entry : order) {
			// The offset is also stored on the entry, where PageTracker reads it after layout.
			entry.setOffset(start + bytes.size());
			offsets[entry.getObjectNumber()] = entry.getOffset();
			write(Integer.toString(entry.getOutputNumber()));
			write(DocumentWriter.objHeader);
			boolean stream = false;
			for (ByteSource segment : entry.getSegments()) {
				// The stream keyword is written once, before the first stream segment; dictionary
				// segments before it are written as they are.
				if (segment.isStreamData() && !stream) {
					stream = true;
					write(DocumentWriter.streamHeader);
				}
				// The segment is encrypted with the object's written number before its size and
				// bytes are taken.
				if (segment instanceof EncryptedSegment) {
					((EncryptedSegment) segment).encrypt(writer.getEncrypter(), entry.getOutputNumber());
				}
				byte[] data = new byte[segment.getSize()];
				segment.copyTo(data, 0);
				write(data);
			}
			if (stream) {
				write(DocumentWriter.streamFooter);
			}
			write(DocumentWriter.objFooter);
		}
		// This is taken before the xref header because startxref must point at the table's first
		// byte.
		int xrefOffset = start + bytes.size();
		write(DocumentWriter.xrefHeader);
		// The count is one more than the number of objects because of the free entry 0, so written
		// numbers start at 1; the root and encrypt references below add 1 to the object number for
		// the same reason.
		write(Integer.toString(offsets.length + 1));
		write(DocumentWriter.xrefFreeEntry);
		for (int offset : offsets) {
			// Offsets are written as ten zero-padded digits: offset 1234 becomes 0000001234.
			write(String.format("%010d", offset));
			write(DocumentWriter.text__00000_n_);
		}
		write(DocumentWriter.trailerHeader);
		write("<</" + new String(DocumentWriter.sizeName) + " " + (offsets.length + 1) + "/" + new String(DocumentWriter.rootName) + " "
				+ (writer.getRootObjectNumber() + 1) + " 0 R/" + new String(DocumentWriter.infoName) + " 1 0 R");
		if (writer.security != null) {
			write("/" + new String(DocumentWriter.encryptName) + " " + (writer.getEncryptObjectNumber() + 1) + " 0 R");
		}
		StringBuilder id = new StringBuilder();
		for (byte b : writer.getIdBytes()) {
			// The & 0xFF turns a negative byte into 80 to ff, giving two lower-case hex digits per
			// byte; both halves of the ID are the same string.
			id.append(String.format("%02x", b & 0xFF));
		}
		write("/" + new String(DocumentWriter.idName) + "[<" + id + "><" + id + ">]>>");
		write(DocumentWriter.startXrefHeader);
		write(Integer.toString(xrefOffset));
		write(DocumentWriter.eofMarker);
		try {
			// Nothing reaches the output until the whole file is built; a failing write is
			// rethrown unchecked as GeneratorException.
			bytes.writeTo(output);
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	private void write(byte[] data) {
		bytes.write(data, 0, data.length);
	}

	private void write(String text) {
		// String.getBytes uses the platform's default charset, which matters only for non-ASCII
		// text.
		write(text.getBytes());
	}
}
