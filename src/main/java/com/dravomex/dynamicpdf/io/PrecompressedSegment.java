/*
 * Wraps a PrecompressedStream as stream data in an object, so ObjectTableWriter writes the stream
 * keyword before it.
 */
package com.dravomex.dynamicpdf.io;

import java.io.ByteArrayOutputStream;

// stream data that was compressed before it was written
public class PrecompressedSegment extends ByteSource {
	private final PrecompressedStream stream;

	PrecompressedSegment(PrecompressedStream stream) {
		this.stream = stream;
	}

	@Override
	int getSize() {
		return stream.getLength();
	}

	@Override
	void copyTo(byte[] target, int position) {
		// The stream is written into a temporary buffer and copied out; since the target was sized
		// from getSize, getLength must match the bytes written.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(stream.getLength());
		stream.writeTo(bytes);
		System.arraycopy(bytes.toByteArray(), 0, target, position, bytes.size());
	}

	@Override
	boolean isStreamData() {
		return true;
	}
}
