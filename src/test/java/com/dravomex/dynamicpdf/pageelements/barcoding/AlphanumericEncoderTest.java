/*
 * Checks that the alphanumeric encoder turns a short ASCII string into the expected codeword
 * values, which are built by cutting a hand-written bit string into eight-bit pieces.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AlphanumericEncoderTest {
	@Test
	public void encodesModeCountAndCharacterPairs() {
		// ISO 18004's example: mode 0010, count 5 in 9 bits, "AC" = 462 and "-4" = 1849 in 11 bits, "2" in 6
		String bits = "0010" + "000000101" + "00111001110" + "11100111001" + "000010" + "0000000";
		// The bit string has 41 bits of data plus 7 zero bits to reach a byte boundary, so 48 bits
		// make six values. Pairs are first*45+second, so "AC" is 10*45+12 = 462.
		short[] expected = new short[bits.length() / 8];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = (short) Integer.parseInt(bits.substring(8 * i, 8 * i + 8), 2);
		}
		byte[] data = "AC-42".getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(expected, new AlphanumericEncoder(1, null).encode(data, 1));
	}
}
