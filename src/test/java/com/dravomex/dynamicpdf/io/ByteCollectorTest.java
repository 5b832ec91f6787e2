/*
 * The collector starts with room for 4 bytes, so it must grow to take ranges of 10, 5 and 12
 * bytes; it ends 27 bytes long with the ranges in write order.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteCollectorTest {
	@Test
	public void rangesAreCollectedPastTheFirstCapacity() {
		ByteCollector collector = new ByteCollector(4);
		byte[] data = "0123456789abcdefghij".getBytes();
		collector.write(data, 2, 10);
		collector.write(data, 15, 5);
		collector.write(data, 0, 12);
		assertEquals(27, collector.getLength());
		assertEquals("23456789abfghij0123456789ab", new String(collector.getBuffer(), 0, collector.getLength()));
	}
}
