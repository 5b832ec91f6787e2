/*
 * Checks core calls one by one: Helvetica and Times Bold glyph metrics, A4 page sizes in both
 * orientations, XML escaping, and ASN.1 tag-length-value encoding.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The core calls whose path loads no class with hidden tables. */
public class CoreTest {

	@Test
	public void helveticaMeasuresTextByItsGlyphWidths() {
		// The width is in points at font size 10, within a thousandth.
		assertEquals(51.67f, Font.getHelvetica().getTextWidth("Hello World", 10), 0.001f);
		assertEquals(1000, Font.getTimesBold().getGlyphWidth('W'));
	}

	@Test
	public void landscapePageSwapsTheSidesOfItsSize() {
		PageDimensions portrait = new Page(PageSize.A4, PageOrientation.PORTRAIT, 30f).getDimensions();
		PageDimensions landscape = new Page(PageSize.A4, PageOrientation.LANDSCAPE, 30f).getDimensions();
		// A4 is about 595 by 842 points; landscape swaps the sides and keeps the margin.
		assertEquals(595f, portrait.getWidth(), 0.5f);
		assertEquals(842f, landscape.getWidth(), 0.5f);
		assertEquals(portrait.getWidth(), landscape.getHeight(), 0f);
		assertEquals(30f, landscape.getTopMargin(), 0f);
	}

	@Test
	public void xmlEncoderEscapesMarkup() {
		// Apostrophes are escaped too, not only angle brackets and ampersands.
		assertEquals("a&lt;b &amp; &apos;c&apos;", XmlEncoder.encode("a<b & 'c'"));
	}

	@Test
	public void asn1EncoderWritesAnEmptyValueAsTagAndZeroLength() {
		// The output is the tag, then a one-byte length, then the content bytes.
		assertArrayEquals(new byte[] { 0x05, 0 }, new Asn1Encoder().encodeTlv((byte) 0x05, new byte[0]));
		assertArrayEquals(new byte[] { 0x04, 1, 7 }, new Asn1Encoder().encodeTlv((byte) 0x04, new byte[] { 7 }));
	}
}
