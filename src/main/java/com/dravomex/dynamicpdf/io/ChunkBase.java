/*
 * Subclasses write a range of their bytes to a stream, either as they are or through an Encrypter;
 * isReference separates reference chunks from plain ones.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

// a buffer of a chain that writes a range of its bytes, running on into the next buffers
public abstract class ChunkBase {
	abstract boolean isReference();

	abstract void writeRange(OutputStream output, int offset, int length);

	abstract void writeRange(OutputStream output, int offset, int length, Encrypter encrypter);
}
