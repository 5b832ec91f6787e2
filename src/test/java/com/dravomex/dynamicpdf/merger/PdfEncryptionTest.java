/*
 * Checks that PdfEncryption with a key decrypts a byte range in place and reports itself as
 * encrypted, while a null key gives an unencrypted instance.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PdfEncryptionTest {
	// RC4 with the key "Key" turns "Plaintext" into BBF316E8D940AF0AD3; the bytes around are left alone
	@Test
	public void rc4BytesAreDecryptedInPlace() {
		PdfEncryption encryption = new PdfEncryption(null, "Key".getBytes(StandardCharsets.ISO_8859_1));
		byte[] data = { '(', (byte) 0xbb, (byte) 0xf3, 0x16, (byte) 0xe8, (byte) 0xd9, 0x40, (byte) 0xaf, 0x0a, (byte) 0xd3, ')' };
		// Offset 1 and length 9 cover only the bytes between the parentheses, and the assert shows
		// the parentheses untouched.
		encryption.decrypt(data, 1, 9);
		assertEquals("(Plaintext)", new String(data, StandardCharsets.ISO_8859_1));
		assertTrue(encryption.isEncrypted());
		assertFalse(new PdfEncryption(null, null).isEncrypted());
	}
}
