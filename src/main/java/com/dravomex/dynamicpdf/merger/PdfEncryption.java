/*
 * Carries the document that objects are read into and an optional key. decrypt builds the key
 * schedule again on every call, so each call starts a new keystream.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.PdfDocument;

// The encryption of the objects read from a file: an RC4 key, or none when the bytes are plain.
public class PdfEncryption {
	private final PdfDocument owner;
	private final byte[] key;

	public PdfEncryption(PdfDocument owner, byte[] key) {
		this.owner = owner;
		this.key = key;
	}

	public PdfDocument getOwner() {
		return owner;
	}

	public boolean isEncrypted() {
		return key != null;
	}

	public boolean isDisabled() {
		return key == null;
	}

	// RC4, in place
	public void decrypt(byte[] data, int offset, int length) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		// The table is permuted by the key bytes repeated in turn, so a 5-byte key uses key[i %
		// 5].
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 255;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		for (int n = offset, i = 0, j = 0; n < offset + length; n++) {
			i = (i + 1) & 255;
			j = (j + s[i]) & 255;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			// Each keystream byte is xored into the data; since xor undoes itself, the same call
			// also encrypts.
			data[n] ^= s[(s[i] + s[j]) & 255];
		}
	}
}
