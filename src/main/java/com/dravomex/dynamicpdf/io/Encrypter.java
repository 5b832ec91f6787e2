/*
 * Callers reset to an object's number before encrypting any of its data; encrypt writes its result
 * to the given stream.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

// encrypts the strings and streams of one object at a time (Security.getEncrypter)
public abstract class Encrypter {
	// takes the key of the given object for what follows
	public abstract void reset(int objectNumber);

	public abstract void encrypt(OutputStream output, byte[] data, int offset, int length);
}
