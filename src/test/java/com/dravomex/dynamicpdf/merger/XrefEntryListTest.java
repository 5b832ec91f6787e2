/*
 * Checks that updateOffsets moves each entry to the nearest known offset at or above it, and sends
 * entries past the last known one to the end value.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XrefEntryListTest {
	@Test
	public void entriesPastTheFirstGrowthMoveToTheNextKnownOffset() {
		XrefEntryList list = new XrefEntryList();
		XrefEntry[] entries = new XrefEntry[9];
		for (int i = 0; i < entries.length; i++) {
			// The offsets run 90, 80, … down to 10.
			entries[i] = new XrefEntry(90 - i * 10);
			list.add(entries[i]);
		}
		list.updateOffsets(new int[] { 15, 55 }, 100);
		// 90 down to 10: up to 50 move to 55, past it to the end, 10 to 15
		assertEquals(100, entries[0].getOffset());
		assertEquals(100, entries[3].getOffset());
		assertEquals(55, entries[4].getOffset());
		assertEquals(55, entries[7].getOffset());
		assertEquals(15, entries[8].getOffset());
	}
}
