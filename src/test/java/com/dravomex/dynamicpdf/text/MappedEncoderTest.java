/*
 * Checks both mappings that getEncoder returns: the default one maps characters to single-byte
 * codes and back, and the other keeps each code equal to the character value.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MappedEncoderTest {
	@Test
	public void charactersAreEncodedAsWinAnsiOrBuiltInCodes() {
		MappedEncoder winAnsi = MappedEncoder.getEncoder(false);
		assertEquals((byte) 'A', winAnsi.encode('A'));
		assertEquals((byte) 0xE9, winAnsi.encode('\u00e9'));
		assertEquals((byte) 0x80, winAnsi.encode('\u20ac'));
		// A character that has no code in the map encodes as 0.
		assertEquals(0, winAnsi.encode('\u4e00'));
		assertEquals('\u201c', winAnsi.getUnicodeValue(0x93));
		MappedEncoder builtIn = MappedEncoder.getEncoder(true);
		assertEquals((byte) 0x93, builtIn.encode('\u0093'));
		assertEquals('\u0093', builtIn.getUnicodeValue(0x93));
	}
}
