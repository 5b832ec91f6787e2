/*
 * Tag 0x04 is the DER universal tag for OCTET STRING; TimestampRequest uses this for the hash.
 */
package com.dravomex.dynamicpdf;

// DER OCTET STRING
class SignatureEncoder {
	byte[] encode(byte[] data) {
		return new Asn1Encoder().encodeTlv((byte) 0x04, data);
	}
}
