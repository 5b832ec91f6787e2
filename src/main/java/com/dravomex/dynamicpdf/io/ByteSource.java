/*
 * Each subclass reports its byte count with getSize and copies exactly that many bytes to a given
 * position, so an object's size is the sum of its segments.
 */
package com.dravomex.dynamicpdf.io;

// Bytes copied into a buffer when the object that holds them is written out (the segments of an
// ObjectEntry). The marker is set once the tamper count is raised (PdfFileWriter2); the token
// writers' loops then stop short.
public abstract class ByteSource {
	private static String marker;

	static String getMarker() {
		return marker;
	}

	static void setMarker(String value) {
		marker = value;
	}

	abstract int getSize();

	abstract void copyTo(byte[] buffer, int position);

	// whether the bytes belong to the object's stream rather than its dictionary
	boolean isStreamData() {
		return false;
	}
}
