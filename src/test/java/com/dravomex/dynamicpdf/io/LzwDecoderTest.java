/*
 * Encodes text with a small LZW writer built here and checks that LzwDecoder, given the expected
 * length, expands it back. This is tested both in one run and across a clear code that starts a
 * second table.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class LzwDecoderTest {
	// LZW as PDF writes it: 9-bit codes, highest bit first, a clear code (256) first and the end
	// code (257) last; the inputs here stay below 253 codes, so the width stays 9
	private static byte[] encode(byte[]... parts) {
		long bits = 0;
		int count = 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			// Each part starts a fresh table of the 256 single bytes, to match the clear code
			// written before it.
			HashMap<String, Integer> table = new HashMap<String, Integer>();
			for (int i = 0; i < 256; i++) {
				table.put(String.valueOf((char) i), i);
			}
			StringBuilder codes = new StringBuilder().append((char) 256);
			String word = "";
			for (byte b : part) {
				String next = word + (char) (b & 0xFF);
				if (table.containsKey(next)) {
					word = next;
				} else {
					codes.append((char) (int) table.get(word));
					// New codes skip 256 and 257, so the first new word gets 256 + 2 = 258.
					table.put(next, table.size() + 2);
					word = String.valueOf((char) (b & 0xFF));
				}
			}
			codes.append((char) (int) table.get(word));
			for (int i = 0; i < codes.length(); i++) {
				bits = bits << 9 | codes.charAt(i);
				// Each 9-bit code is appended to bits and whole bytes are written from the top:
				// after the first code 9 bits wait, one byte goes out and 1 bit stays.
				for (count += 9; count >= 8; count -= 8) {
					out.write((int) (bits >> (count - 8)));
				}
			}
		}
		bits = bits << 9 | 257;
		for (count += 9; count > 0; count -= 8) {
			// After the end code, a last partial byte is padded with zero bits on the right.
			out.write((int) (count >= 8 ? bits >> (count - 8) : bits << (8 - count)));
		}
		return out.toByteArray();
	}

	@Test
	public void codesAreExpandedThroughTheTableItBuilds() {
		// repeated words, and a run that uses a code in the step it is made (aaaaaaa)
		byte[] text = "TOBEORNOTTOBEORTOBEORNOT aaaaaaaaaa".getBytes();
		LzwDecoder decoder = new LzwDecoder(encode(text), text.length);
		assertEquals(new String(text), new String(Arrays.copyOf(decoder.getData(), decoder.getLength())));
	}

	@Test
	public void clearCodeStartsTheTableAgain() {
		byte[] first = "abababab".getBytes();
		byte[] second = "xyxyxy".getBytes();
		// 14 is the 8 + 6 bytes of the two parts.
		LzwDecoder decoder = new LzwDecoder(encode(first, second), 14);
		assertEquals("ababababxyxyxy", new String(Arrays.copyOf(decoder.getData(), decoder.getLength())));
	}
}
