/*
 * Builds the bytes of a time-stamp request from a hash, its algorithm name, whether a certificate
 * is wanted, and a nonce. The name is normalised to the table's spelling and looked up to an
 * object identifier. The pieces are then joined with concat and passed through Padder, Decoder,
 * SignatureEncoder and Digest. algorithmOf maps an encoded identifier back to a name when a
 * response is read.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

// an RFC 3161 TimeStampReq
class TimestampRequest {
	/**
	 * Pairs of name and dotted object identifier, read two at a time; names are upper case without
	 * hyphens to match the normalised input.
	 */
	private static final String[] ALGORITHMS = { "SHA1", "1.3.14.3.2.26", "SHA256", "2.16.840.1.101.3.4.2.1",
			"SHA384", "2.16.840.1.101.3.4.2.2", "SHA512", "2.16.840.1.101.3.4.2.3" };
	private final String hashAlgorithm;
	private final byte[] hash;
	private final boolean certificateRequired;
	private final int nonce;

	// algorithm: SHA1, SHA-256 and the like
	TimestampRequest(String algorithm, byte[] hash, boolean certificateRequired, int nonce) {
		// Example: sha-256 becomes SHA256, which the table holds; a null algorithm throws here.
		this.hashAlgorithm = algorithm.replace("-", "").toUpperCase();
		this.hash = hash;
		this.certificateRequired = certificateRequired;
		this.nonce = nonce;
	}

	byte[] encode() {
		String oid = null;
		// The loop does not break, so a repeated name would take its last pair; each name appears
		// once.
		for (int i = 0; i < ALGORITHMS.length; i += 2) {
			if (ALGORITHMS[i].equals(hashAlgorithm)) {
				oid = ALGORITHMS[i + 1];
			}
		}
		if (oid == null) {
			throw new TimestampException("unsupported hash algorithm " + hashAlgorithm);
		}
		Padder integer = new Padder();
		byte[] algorithmId = Digest.digest(concat(new Decoder().decode(oid), new byte[] { 5, 0 }));
		byte[] imprint = Digest.digest(concat(algorithmId, new SignatureEncoder().encode(hash)));
		// Empty when no certificate is requested, so nothing is added for it.
		byte[] certReq = certificateRequired ? new byte[] { 1, 1, (byte) 0xff } : new byte[0];
		return Digest.digest(concat(concat(integer.pad(1), imprint), concat(integer.pad(nonce), certReq)));
	}

	// the name of the algorithm whose encoded OBJECT IDENTIFIER this is, else null
	static String algorithmOf(byte[] encodedOid) {
		for (int i = 0; i < ALGORITHMS.length; i += 2) {
			// Each identifier is decoded afresh and compared byte for byte; null when none
			// matches.
			if (Arrays.equals(new Decoder().decode(ALGORITHMS[i + 1]), encodedOid)) {
				return ALGORITHMS[i];
			}
		}
		return null;
	}

	private static byte[] concat(byte[] first, byte[] second) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(first, 0, first.length);
		out.write(second, 0, second.length);
		return out.toByteArray();
	}

	String getHashAlgorithm() {
		return hashAlgorithm;
	}

	byte[] getHash() {
		return hash;
	}

	int getNonce() {
		return nonce;
	}
}
