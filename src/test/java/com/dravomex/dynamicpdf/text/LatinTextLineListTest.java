/*
 * Breaks a short text into lines inside a fixed box, then checks the visible lines, the text that
 * does not fit, and the line list built from that overflow.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Font;

import org.junit.Test;

public class LatinTextLineListTest {
	@Test
	public void textIsBrokenIntoLinesAndOverflows() {
		// Helvetica at 10: "aaa" is 16.68 wide, a space 2.78
		char[] text = "aaa bbb ccc\nddd".toCharArray();
		float leading = Font.getHelvetica().getDefaultLeading(10f);
		// At width 40, "aaa bbb" takes 16.68+2.78+16.68 = 36.14, and adding " ccc" would pass 40.
		// So line one holds seven characters and line two starts after the space. A height of 2.5
		// leadings fits only two lines, which leaves "ddd".
		LatinTextLineList lines = new LatinTextLineList(text, 0, text.length - 1, 40f, leading * 2.5f, Font.getHelvetica(), 10f);
		assertTrue(lines.hasOverflow());
		assertEquals(2, lines.getVisibleLineCount());
		assertEquals(0, lines.getTextLine(0).getStart());
		assertEquals(7, lines.getTextLine(0).getLength());
		assertEquals(8, lines.getTextLine(1).getStart());
		assertEquals("ddd", lines.getOverflowText());
		// The required height counts all three lines, including the one that did not fit.
		assertEquals(leading * 3f, lines.getRequiredHeight(0), 0.001f);

		TextLineList rest = lines.getOverflow(40f, 100f);
		assertEquals("ddd", rest.getText());
		assertFalse(rest.hasOverflow());
		// The rest fits within 100 units, so it has no overflow of its own and gives null.
		assertNull(rest.getOverflow(40f, 100f));
	}
}
