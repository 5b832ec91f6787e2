/*
 * Hands the given bytes to Asn1Encoder.encodeTlv under tag 0x31.
 */
package com.dravomex.dynamicpdf;

// DER SET around encoded elements
class Compressor {
	static byte[] compress(byte[] elements) {
		return new Asn1Encoder().encodeTlv((byte) 0x31, elements);
	}
}
