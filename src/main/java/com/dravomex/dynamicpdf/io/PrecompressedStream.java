/*
 * Stream bytes that can report their length and write themselves either plainly or through an
 * Encrypter.
 */
package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

// stream data that is ready to be written as it is (DocumentWriter.writePrecompressedStream)
public abstract class PrecompressedStream {
	public abstract void writeTo(OutputStream output);

	public abstract void writeTo(OutputStream output, Encrypter encrypter);

	/**
	 * PrecompressedSegment sizes its copy by this length.
	 */
	public abstract int getLength();

	// whether the bytes are referred to where they are held rather than owned by the stream
	public abstract boolean isReference();
}
