/*
 * Builds small PDF files in memory and reads them back through PdfDocument, whose parser serves as
 * the ObjectResolver for every lookup. pdf writes one section per revision: objects, then the
 * cross-reference table, then the trailer, taking each byte offset from the stream size. get scans
 * a dictionary's entries and follows references when given a resolver.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.TextStyle;
import com.dravomex.dynamicpdf.io.PdfDocument;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

import org.junit.Test;

// Reads PDF files made here, object by object. Strings are left out: PdfString's text table is
// hidden, so the class does not load.
public class PdfFileReadTest {
	private static final String CONTENT = "BT /F1 12 Tf 72 712 Td (Hello) Tj ET";

	// the objects (from 1), a cross-reference table and a trailer; more than one revision when
	// updates are given, each a section of its own pointing back to the one before
	private static byte[] pdf(String[] objects, String[]... updates) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
		int previous = -1;
		String[][] revisions = new String[updates.length + 1][];
		revisions[0] = objects;
		System.arraycopy(updates, 0, revisions, 1, updates.length);
		for (String[] revision : revisions) {
			int[] offsets = new int[revision.length];
			for (int i = 0; i < revision.length; i++) {
				// Each offset is taken before the object is written, so the table points at the
				// start of its "N 0 obj" line.
				offsets[i] = out.size();
				// Objects are numbered from 1 by position; a null still writes "null" as the body,
				// but the table below marks that object free.
				write(out, (i + 1) + " 0 obj\n" + revision[i] + "\nendobj\n");
			}
			int xref = out.size();
			// Entry 0 heads the free list with generation 65535, and every entry is ten digits, a
			// generation and a type letter ending in CR LF.
			StringBuilder table = new StringBuilder("xref\n0 " + (revision.length + 1) + "\n0000000000 65535 f\r\n");
			for (int i = 0; i < revision.length; i++) {
				table.append(revision[i] == null ? "0000000000 00000 f\r\n" : String.format("%010d 00000 n\r\n", offsets[i]));
			}
			table.append("trailer\n<< /Size ").append(revision.length + 1).append(" /Root 1 0 R");
			// Every revision after the first carries /Prev with the offset of the table before it.
			write(out, table.append(previous < 0 ? "" : " /Prev " + previous).append(" >>\n").toString());
			// startxref names this revision's table, so a reader starts from the table written
			// last.
			write(out, "startxref\n" + xref + "\n%%EOF\n");
			previous = xref;
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		// ISO-8859-1 gives one byte per character, so out.size() stays a true byte offset, and
		// deflated bytes kept as characters come back unchanged.
		byte[] b = text.getBytes(StandardCharsets.ISO_8859_1);
		out.write(b, 0, b.length);
	}

	private static String deflated(String text) {
		Deflater deflater = new Deflater();
		deflater.setInput(text.getBytes(StandardCharsets.ISO_8859_1));
		deflater.finish();
		byte[] buffer = new byte[256];
		int length = deflater.deflate(buffer);
		return "<< /Length " + length + " /Filter /FlateDecode >>\nstream\n" + new String(buffer, 0, length, StandardCharsets.ISO_8859_1) + "\nendstream";
	}

	// the value of a key, references followed
	private static ParserUtil get(PdfDictionary dictionary, String key, ObjectResolver resolver) {
		for (DictionaryEntry entry = dictionary.getFirstEntry(); entry != null; entry = entry.getNext()) {
			if (entry.getKey().getName().equals(key)) {
				// With no resolver the raw value comes back, which lets a test see a reference
				// itself rather than its target.
				return resolver == null ? entry.getValue() : entry.getValue().resolve(resolver);
			}
		}
		return null;
	}

	/**
	 * Objects 1 to 4 are the catalog, page tree, page and content. The page's numbers mix a
	 * decimal, negatives, a leading plus and a missing leading digit. Outlines 5 0 R is filled in
	 * only by the outline test.
	 */
	private static final String[] PAGES = {
		"<< /Type /Catalog /Pages 2 0 R /Outlines 5 0 R >>",
		"<< /Type /Pages /Kids [ 3 0 R ] /Count 1 >>",
		"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612.5 -792] /Rotate -90 /UserUnit +.75 /Contents 4 0 R >>",
		deflated(CONTENT) };

	@Test
	public void numbersReferencesAndAFlateStreamAreRead() {
		PdfDocument document = new PdfDocument(pdf(PAGES));
		ObjectResolver resolver = document.getParser();
		PdfDictionary catalog = resolver.getCatalog();
		PdfReference pagesReference = (PdfReference) get(catalog, "Pages", null);
		assertEquals(2, pagesReference.getObjectNumber());
		assertSame(document, pagesReference.getDocument());
		assertEquals(ObjectType.REFERENCEOBJECT, pagesReference.getType());
		PdfDictionary pages = (PdfDictionary) pagesReference.resolve(resolver);
		assertEquals(1, ((PdfNumber) get(pages, "Count", resolver)).getIntValue());

		assertEquals(1, document.getPages().size());
		PdfPage page = document.getPages().getPdfPage(0);
		assertEquals(0, page.getPageIndex());
		assertSame(page, resolver.getIndirectObject(3).getPageObject());
		PdfDictionary dictionary = page.getDictionary();
		PdfRectangle box = new PdfRectangle((PdfArray) get(dictionary, "MediaBox", resolver));
		assertEquals(612.5f, box.getRight().getFloatValue(), 0f);
		assertEquals(612, box.getRight().getIntValue());
		// The box is given with its upper y below its lower one, and the rectangle takes -792 as
		// the bottom and 0 as the top.
		assertEquals(-792, box.getBottom().getIntValue());
		assertEquals(0f, box.getTop().getFloatValue(), 0f);
		assertEquals(-90, ((PdfNumber) get(dictionary, "Rotate", resolver)).getIntValue());
		assertEquals(0.75f, ((PdfNumber) get(dictionary, "UserUnit", resolver)).getFloatValue(), 0f);

		PdfStream contents = (PdfStream) get(dictionary, "Contents", resolver);
		// getData returns the bytes after the Flate filter is undone, equal to the original text.
		assertEquals(CONTENT, new String(contents.getData(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void anUpdateReplacesAnObjectAndKeepsTheOthers() {
		// The update replaces object 3 with a page that lacks Contents and lists objects 1 and 2
		// as free in its own table.
		String[] update = { null, null, "<< /Type /Page /Parent 2 0 R /Rotate 180 >>" };
		PdfDocument document = new PdfDocument(pdf(PAGES, update));
		ObjectResolver resolver = document.getParser();
		// The catalog and page tree still come from the first section, even though the update's
		// table lists them as free.
		PdfDictionary page = document.getPages().getPdfPage(0).getDictionary();
		assertEquals(180, ((PdfNumber) get(page, "Rotate", resolver)).getIntValue());
		assertNull(get(page, "Contents", resolver));
		assertTrue(resolver.getIndirectObject(4).loadPdfObject(resolver) instanceof PdfStream);
	}

	@Test
	public void theOutlineIsReadItemByItem() {
		String[] objects = PAGES.clone();
		objects = java.util.Arrays.copyOf(objects, 7);
		objects[4] = "<< /Type /Outlines /First 6 0 R /Last 7 0 R /Count 2 >>";
		objects[5] = "<< /Parent 5 0 R /Next 7 0 R /Dest [3 0 R /Fit] /C [0 0.5 1] /F 3 /Count 1 >>";
		objects[6] = "<< /Parent 5 0 R /Prev 6 0 R /A << /S /GoTo /D [3 0 R /XYZ 0 792 0] >> /First 6 0 R /Next 6 0 R >>";
		PdfDocument document = new PdfDocument(pdf(objects));
		ObjectResolver resolver = document.getParser();
		OutlineRootReader reader = new OutlineRootReader(resolver, (PdfDictionary) get(resolver.getCatalog(), "Outlines", resolver));

		OutlineItem first = reader.getFirst();
		// Flags 3 set both the italic bit and the bold bit.
		assertSame(TextStyle.BOLD_ITALIC, first.getStyle());
		assertTrue(first.isOpen());
		assertEquals(0.5f, ((PdfNumber) first.getColorArray().get(1)).getFloatValue(), 0f);
		assertTrue(first.getAction() instanceof ImportedDestination);
		// For a Dest item the destination is that array, and its second entry is the fit name.
		assertEquals("Fit", ((PdfFilterParams) ((PdfArray) first.getDestination()).get(1)).getName());

		OutlineItem second = first.getNextSibling();
		assertSame(TextStyle.REGULAR, second.getStyle());
		// An A dictionary yields an ImportedAction, while Dest gave an ImportedDestination, and
		// getDestination still reads the D array.
		assertTrue(second.getAction() instanceof ImportedAction);
		assertEquals("XYZ", ((PdfFilterParams) ((PdfArray) second.getDestination()).get(1)).getName());
		assertNull(second.getColor());
		// a child or next item that was read already ends the walk
		assertNull(second.getNextSibling());
		assertNull(first.getFirstChild());
	}
}
