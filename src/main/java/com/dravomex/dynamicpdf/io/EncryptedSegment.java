/*
 * Holds plain stream bytes until encrypt swaps in the encrypted copy; from then on getSize and
 * copyTo report the new bytes.
 */
package com.dravomex.dynamicpdf.io;

import java.io.ByteArrayOutputStream;

// stream data that is encrypted with its object's key when the objects are written out
public class EncryptedSegment extends ByteSource {
	private byte[] data;
	private int offset;
	private int length;

	EncryptedSegment(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	void encrypt(Encrypter encrypter, int objectNumber) {
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		// The key is chosen by object number, so reset has to come before each encrypt.
		encrypter.reset(objectNumber);
		encrypter.encrypt(encrypted, data, offset, length);
		data = encrypted.toByteArray();
		offset = 0;
		// The encrypted length can differ from the plain one, so sizes must be read only after
		// encrypting.
		length = data.length;
	}

	@Override
	int getSize() {
		return length;
	}

	@Override
	void copyTo(byte[] target, int position) {
		System.arraycopy(data, offset, target, position, length);
	}

	@Override
	boolean isStreamData() {
		return true;
	}
}
