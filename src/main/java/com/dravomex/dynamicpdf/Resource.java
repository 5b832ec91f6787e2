package com.dravomex.dynamicpdf;

public abstract class Resource {
	protected static final byte[] text_Length = "Length".getBytes();
	protected static final byte[] text_Filter = "Filter".getBytes();
	protected static final byte[] text_FlateDecode = "FlateDecode".getBytes();
	// tamper events counted by the guarded signature code; non-zero raises the flag
	private static int count;

	static int getCount() {
		return count;
	}

	static void setCount(int value) {
		count = value;
	}

	static int flag() {
		return count;
	}
}
