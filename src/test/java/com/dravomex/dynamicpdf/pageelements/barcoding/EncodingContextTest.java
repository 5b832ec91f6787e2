/*
 * Checks two compaction modes against hand-worked codeword arrays, each encoded from ASCII bytes
 * in a single encode call.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

// PDF417 compaction of the examples worked in ISO 15438
public class EncodingContextTest {
	@Test
	public void textCompactionPairsSubmodeValues() {
		// P D F (alpha), latch to mixed (28), 4 1 7, padded with 29: 15*30+3, 5*30+28, 4*30+1, 7*30+29
		byte[] data = "PDF417".getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(new int[] { 453, 178, 121, 239 }, new EncodingContext(data, Compaction.TEXT).encode());
	}

	@Test
	public void numericCompactionTurnsDigitsToBase900() {
		// 1000213298174000 in base 900, after the numeric mode codeword
		byte[] data = "000213298174000".getBytes(StandardCharsets.US_ASCII);
		// The leading 1 in front of the digits keeps their three leading zeros. Its base-900
		// digits check as 1*900^5 + 624*900^4 + 434*900^3 + 632*900^2 + 282*900 + 200.
		assertArrayEquals(new int[] { 902, 1, 624, 434, 632, 282, 200 }, new EncodingContext(data, Compaction.NUMERIC).encode());
	}
}
