/*
 * Hands the given bytes to Asn1Encoder.encodeTlv under tag 0x30.
 */
package com.dravomex.dynamicpdf;

// DER SEQUENCE around encoded elements
class Digest {
	static byte[] digest(byte[] elements) {
		return new Asn1Encoder().encodeTlv((byte) 0x30, elements);
	}
}
