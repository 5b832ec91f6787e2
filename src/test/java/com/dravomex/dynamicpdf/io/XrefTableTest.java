/*
 * XrefTable, given null, stores each added value as four bytes, most significant first: 0x01020304
 * gives 1, 2, 3, 4, and 255 gives 0, 0, 0, 255.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XrefTableTest {
	@Test
	public void hintValuesAreWrittenAs32BitNumbersHighByteFirst() {
		XrefTable table = new XrefTable(null);
		table.addValue(0x01020304);
		table.addValue(255);
		assertEquals(8, table.getLength());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		table.writeData(out);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0, 0, (byte) 255 }, out.toByteArray());
	}
}
