/*
 * Writes each arc in base 128, seven bits a byte, under tag 0x06.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;

// DER OBJECT IDENTIFIER from its dotted form, e.g. 1.2.840.113549.1.7.1
class Decoder {
	byte[] decode(String oid) {
		String[] arcs = oid.split("\\.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 1; i < arcs.length; i++) {
			long arc = Long.parseLong(arcs[i]);
			// The first two arcs combine as 40 * first + second, so 1.2 gives 42.
			if (i == 1) {
				arc += 40 * Long.parseLong(arcs[0]);
			}
			int shift = 0;
			// Every group before the last carries 0x80: 840 gives 0x86 0x48.
			while ((arc >> shift) >= 128) {
				shift += 7;
			}
			for (; shift > 0; shift -= 7) {
				out.write((int) ((arc >> shift) & 0x7f) | 0x80);
			}
			out.write((int) (arc & 0x7f));
		}
		return new Asn1Encoder().encodeTlv((byte) 0x06, out.toByteArray());
	}
}
