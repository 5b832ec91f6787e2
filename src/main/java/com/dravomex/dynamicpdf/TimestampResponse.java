/*
 * Reads a whole time-stamp response from a stream and walks its DER by hand. element gives the
 * offsets of one tag-length-value at a position, and fields are reached by stepping into content
 * or past an element's end. Call parse before the getters. Until then, or when the response holds
 * no token, status is -1, token and hash are null, and nonce is 0.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

// an RFC 3161 TimeStampResp: the status, the token, and from the token's TSTInfo the message
// imprint and the nonce
class TimestampResponse {
	private final InputStream in;
	private byte[] data;
	private int status = -1;
	private byte[] token;
	private String hashAlgorithm;
	private byte[] hash;
	private int nonce;

	TimestampResponse(InputStream in) {
		this.in = in;
	}

	void parse() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read returns 0 or -1, keeping the whole response in memory.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		data = out.toByteArray();
		// The outer element's content begins with the status info, whose first child is the status
		// integer.
		int[] response = element(0);
		int[] statusInfo = element(response[1]);
		status = toInt(element(statusInfo[1]));
		// When the status info reaches the outer element's end there is no token, and only the
		// status is set.
		if (statusInfo[2] >= response[2]) {
			return;
		}
		// ContentInfo { contentType, [0] SignedData { version, digestAlgorithms, encapContentInfo { eContentType, [0] OCTET STRING TSTInfo } } }
		int[] contentInfo = element(statusInfo[2]);
		// The token is the whole ContentInfo, its tag and length included.
		token = Arrays.copyOfRange(data, contentInfo[0], contentInfo[2]);
		// element(x)[2] steps to the next sibling and element(x)[1] into the first child: past
		// contentType into [0], then into SignedData.
		int[] signedData = element(element(element(contentInfo[1])[2])[1]);
		// From version past digestAlgorithms to encapContentInfo.
		int[] encapContentInfo = element(element(element(signedData[1])[2])[2]);
		// Past eContentType into [0] to the OCTET STRING, whose content is the TSTInfo sequence.
		int[] octets = element(element(element(encapContentInfo[1])[2])[1]);
		int[] tstInfo = element(octets[1]);
		// TSTInfo { version, policy, messageImprint { hashAlgorithm { algorithm, .. }, hashedMessage }, serialNumber, genTime, accuracy?, ordering?, nonce? .. }
		int[] imprint = element(element(element(tstInfo[1])[2])[2]);
		int[] algorithmId = element(imprint[1]);
		int[] oid = element(algorithmId[1]);
		// The identifier is taken with its tag and length bytes; an unknown one leaves
		// hashAlgorithm null.
		hashAlgorithm = TimestampRequest.algorithmOf(Arrays.copyOfRange(data, oid[0], oid[2]));
		int[] hashedMessage = element(algorithmId[2]);
		// Only the content of hashedMessage is kept, without tag and length.
		hash = Arrays.copyOfRange(data, hashedMessage[1], hashedMessage[2]);
		// Starts after messageImprint, skips serialNumber and genTime, and takes the first INTEGER
		// (tag 0x02) among the remaining fields as the nonce; none leaves 0.
		for (int p = element(element(imprint[2])[2])[2]; p < tstInfo[2]; p = element(p)[2]) {
			if (data[p] == 0x02) {
				nonce = toInt(element(p));
				break;
			}
		}
	}

	// the DER element at offset: { offset, start of its content, end of its content }
	private int[] element(int offset) throws IOException {
		// The tag and at least one length byte must lie within the data.
		if (offset + 1 >= data.length) {
			throw new IOException("truncated time stamp response");
		}
		int p = offset + 1;
		int length = data[p++] & 0xff;
		// Long form: 0x8n means n following length bytes, so 0x82 0x01 0x00 gives 256.
		if (length > 0x80) {
			int n = length - 0x80;
			length = 0;
			while (n-- > 0) {
				length = (length << 8) | (data[p++] & 0xff);
			}
		}
		if (p + length > data.length) {
			throw new IOException("truncated time stamp response");
		}
		return new int[] { offset, p, p + length };
	}

	private int toInt(int[] integer) {
		// The first byte is read signed, so 0xFF gives -1; content 0x01 0x00 gives 256, and more
		// than four bytes overflow int.
		int value = data[integer[1]];
		for (int i = integer[1] + 1; i < integer[2]; i++) {
			value = (value << 8) | (data[i] & 0xff);
		}
		return value;
	}

	int getStatus() {
		return status;
	}

	byte[] getToken() {
		return token;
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
