/*
 * Decodes one-byte codes by looking each up in the table it is given.
 */
package com.dravomex.dynamicpdf.merger;

// maps single-byte codes to characters through a table of 256
class CharMapper {
	private final char[] table;

	CharMapper(char[] table) {
		this.table = table;
	}

	char map(byte b) {
		// The & 0xff makes the index 0-255, so the table must hold 256 entries; byte -1 reads
		// entry 255.
		return table[b & 0xff];
	}

	String map(byte[] b) {
		char[] text = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			text[i] = map(b[i]);
		}
		return new String(text);
	}
}
