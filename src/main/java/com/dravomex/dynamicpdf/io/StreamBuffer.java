/*
 * Grows a content stream as a chain of chunks, giving each writer contiguous room. It can deflate
 * itself into a new buffer, or write itself out plainly or encrypted through a WriterSlice over
 * all its bytes. For hints, it reports each chunk's written length from a chosen chunk on.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

// The bytes of a content stream in a chain of ChunkWriters; an operator reserves the room it needs
// in the last chunk and writes there.
public class StreamBuffer extends PrecompressedStream {
	private static final int CHUNK_SIZE = 4096;
	private final ChunkWriter first = new ChunkWriter(CHUNK_SIZE);
	private ChunkWriter last = first;
	private boolean compressed;
	// the first chunk whose length goes into the hint table
	private int index;

	public ChunkWriter reserve(int length) {
		// A chunk never splits a reservation: if the last chunk has too little room, a new chunk
		// of 4096 bytes, or of the reservation's size if larger, is chained on. Reserving 5000
		// adds a 5000-byte chunk, and the old chunk's tail stays empty.
		if (last.getBuffer().length - last.getPosition() < length) {
			ChunkWriter chunk = new ChunkWriter(Math.max(CHUNK_SIZE, length));
			last.setNext(chunk);
			last = chunk;
		}
		return last;
	}

	@Override
	public int getLength() {
		int length = 0;
		for (ChunkWriter chunk = first; chunk != null; chunk = chunk.getNext()) {
			// Only the bytes written in each chunk are counted, not its capacity, so empty tails
			// add nothing.
			length += chunk.getPosition();
		}
		return length;
	}

	public boolean isCompressed() {
		return compressed;
	}

	// the bytes deflated, for a stream with the FlateDecode filter
	StreamBuffer compress() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			DeflaterOutputStream deflater = new DeflaterOutputStream(bytes);
			writeTo(deflater);
			// Closing finishes the deflate stream; read before this, the compressed bytes would
			// lack their tail.
			deflater.close();
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
		StreamBuffer result = new StreamBuffer();
		// The data goes in one reservation of the exact deflated size: it sits in the first chunk,
		// or in a second chunk when larger than 4096, leaving the first empty.
		result.reserve(bytes.size()).writeBytes(bytes.toByteArray());
		result.compressed = true;
		return result;
	}

	@Override
	public void writeTo(OutputStream output) {
		new WriterSlice(first, 0, getLength()).writeTo(output);
	}

	@Override
	public void writeTo(OutputStream output, Encrypter encrypter) {
		new WriterSlice(first, 0, getLength()).writeTo(output, encrypter);
	}

	@Override
	public boolean isReference() {
		return false;
	}

	void setIndex(int index) {
		this.index = index;
	}

	// the length of each chunk from the index on, as it is written out
	void writeHints(XrefTable table, StreamEncryptor encryptor) {
		ChunkWriter chunk = first;
		// Skips the first index chunks, stopping early if the chain is shorter.
		for (int i = 0; i < index && chunk != null; i++) {
			chunk = chunk.getNext();
		}
		for (; chunk != null; chunk = chunk.getNext()) {
			// Adds each chunk's length as the encryptor says it will be written.
			table.addValue(encryptor.getLength(chunk.getPosition()));
		}
	}
}
