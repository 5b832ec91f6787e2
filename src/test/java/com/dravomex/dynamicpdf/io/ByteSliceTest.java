/*
 * Checks that a ByteSlice reads from a start offset within its first chunk and carries on through
 * the linked chunks, and that an IOException from the stream is raised as GeneratorException.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.dravomex.dynamicpdf.GeneratorException;

import org.junit.Test;

public class ByteSliceTest {
	@Test
	public void sliceRunsOnThroughTheFollowingChunks() {
		ByteChunk third = new ByteChunk("ghi".getBytes(), null);
		ByteChunk second = new ByteChunk("def".getBytes(), third);
		ByteChunk first = new ByteChunk("abc".getBytes(), second);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Offset 1, length 7 over abc→def→ghi skips "a", then writes "bc", "def" and "gh".
		new ByteSlice(first, 1, 7).writeTo(out);
		assertEquals("bcdefgh", out.toString());
		out.reset();
		new ByteSlice(second, 0, 2).writeTo(out);
		assertEquals("de", out.toString());
	}

	@Test(expected = GeneratorException.class)
	public void aFailedWriteIsReported() {
		new ByteSlice(new ByteChunk("abc".getBytes(), null), 0, 2).writeTo(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		});
	}
}
