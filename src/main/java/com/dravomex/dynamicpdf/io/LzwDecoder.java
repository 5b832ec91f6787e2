/*
 * Decodes LZW-coded bytes entirely inside the constructor. Codes of 9 to 12 bits are read
 * most-significant-bit first from a bit buffer, looked up in a table of byte strings, and their
 * expansions appended to an output array that grows as needed. New table entries are built from
 * the previous and current codes. After construction, getData returns the buffer and getLength the
 * number of valid bytes in it.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

public class LzwDecoder
{
	private byte[] input;
	private byte[] output;
	private int inputPos;
	private int outLength;
	private int bitBuffer;
	private int bitCount;
	private int codeBits;
	private int codeMask;
	private byte[][] table;
	private int nextCode;
	
	/**
	 * expectedLength only sizes the first buffer and stops the loop once reached; a final
	 * expansion can run past it, so read getLength rather than getData().length.
	 */
	public LzwDecoder(final byte[] input, final int expectedLength) {
		boolean flag = DecodeFlags.isPrimary();
		this.codeBits = 9;
		this.codeMask = 511;
		this.inputPos = 0;
		this.bitBuffer = 0;
		this.bitCount = 0;
		this.table = new byte[4096][];
		// Codes 0 to 255 are single bytes and 256 and 257 are reserved, so 258 is the first free
		// code.
		this.nextCode = 258;
		this.output = new byte[expectedLength];
		this.input = input;
		for (int i = 0; i < 256; ++i) {
			this.table[i] = new byte[] { (byte)i };
			if (!flag) {
				break;
			}
		}
		// Code 256 clears the table, 257 ends the data (also returned when the input runs out).
		int code = 0;
		while (true) {
			final int next = this.readCode();
			if (next == 257 || this.outLength >= expectedLength) {
				break;
			}
			int previous;
			if (next == 256) {
				this.resetTable();
				code = this.readCode();
				if (code == 257 || this.getEntry(code) == null) {
					break;
				}
				this.appendOutput(this.getEntry(code));
				if (flag) {
					continue;
				}
				previous = code;
			}
			else {
				previous = code;
				code = next;
			}
			// A code above nextCode, or a previous code with no entry, ends decoding without an
			// error.
			if (code > this.nextCode || this.getEntry(previous) == null) {
				break;
			}
			if (this.isKnownCode(code)) {
				this.appendOutput(this.getEntry(code));
				this.addEntry(this.appendByte(this.getEntry(previous), this.getEntry(code)[0]));
				if (flag) {
					continue;
				}
				previous = code;
			}
			// This handles a code equal to nextCode, which the table does not hold yet: previous
			// entry "ab" yields "aba".
			final byte[] entry = this.appendByte(this.getEntry(previous), this.getEntry(previous)[0]);
			this.appendOutput(entry);
			this.addEntry(entry);
			if (!flag) {
				break;
			}
		}
		if (Resource.getState() == 0) {
			flag = !flag;
			DecodeFlags.setSecondary(flag);
		}
	}
	
	private static int toUnsigned(final byte value) {
		int result = value;
		if (result < 0) {
			result += 256;
		}
		return result;
	}
	
	private void growCodeWidth() {
		++this.codeBits;
		// The mask grows with the width, for example from 511 (9 bits) to 1023 (10 bits).
		this.codeMask = (this.codeMask << 1 | 0x1);
	}
	
	private void appendOutput(final byte[] bytes) {
		if (this.outLength + bytes.length > this.output.length) {
			// For example, capacity 100, 98 bytes used and 5 to add gives a new capacity of 200.
			final byte[] grown = new byte[Math.max(this.output.length * 2, this.outLength + bytes.length)];
			System.arraycopy(this.output, 0, grown, 0, this.output.length);
			this.output = grown;
		}
		System.arraycopy(bytes, 0, this.output, this.outLength, bytes.length);
		this.outLength += bytes.length;
	}
	
	private byte[] getEntry(final int code) {
		return this.table[code];
	}
	
	private byte[] appendByte(final byte[] prefix, final byte last) {
		final byte[] result = new byte[prefix.length + 1];
		System.arraycopy(prefix, 0, result, 0, prefix.length);
		result[prefix.length] = last;
		return result;
	}
	
	private void resetTable() {
		this.nextCode = 258;
		this.codeBits = 9;
		this.codeMask = 511;
	}
	
	private void addEntry(final byte[] entry) {
		final boolean flag = DecodeFlags.isSecondary();
		if (this.nextCode >= this.table.length) {
			return;
		}
		this.table[this.nextCode++] = entry;
		// Each width step happens when nextCode reaches 511, 1023 or 2047, one code before the
		// wider codes are needed.
		switch (this.nextCode) {
		case 511:
			this.growCodeWidth();
			if (!flag) {
				break;
			}
		case 1023:
			this.growCodeWidth();
			if (!flag) {
				break;
			}
		case 2047:
			this.growCodeWidth();
			break;
		}
	}
	
	private boolean isKnownCode(final int code) {
		return code < this.nextCode;
	}
	
	private int readCode() {
		final boolean flag = DecodeFlags.isSecondary();
		while (this.bitCount < this.codeBits && this.inputPos < this.input.length) {
			this.bitBuffer <<= 8;
			this.bitBuffer |= toUnsigned(this.input[this.inputPos++]);
			this.bitCount += 8;
			if (flag) {
				break;
			}
		}
		// A negative count means the input ended before a full code; 257 then ends decoding.
		// Otherwise, with 9-bit codes and 16 bits loaded, 7 bits remain and the code is bitBuffer
		// >> 7 & 511.
		this.bitCount -= this.codeBits;
		if (this.bitCount < 0) {
			return 257;
		}
		return this.bitBuffer >> this.bitCount & this.codeMask;
	}
	
	public byte[] getData() {
		return this.output;
	}
	
	public int getLength() {
		return this.outLength;
	}
}
