/*
 * Encodes integers under tag 0x02.
 */
package com.dravomex.dynamicpdf;

import java.math.BigInteger;

// DER INTEGER
class Padder {
	byte[] pad(int value) {
		// toByteArray adds a leading zero byte where the top bit is set: 127 becomes 0x7F, 128
		// becomes 0x00 0x80.
		return pad(BigInteger.valueOf(value).toByteArray());
	}

	// value: the big-endian two's complement bytes, as BigInteger.toByteArray() gives them
	byte[] pad(byte[] value) {
		return new Asn1Encoder().encodeTlv((byte) 0x02, value);
	}
}
