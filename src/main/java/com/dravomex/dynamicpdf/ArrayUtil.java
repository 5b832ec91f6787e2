/*
 * Mutable int holder whose public value callers and callees both update.
 */
package com.dravomex.dynamicpdf;

// an index into an array that a callee moves on
public class ArrayUtil {
	public int value;

	public ArrayUtil(int value) {
		this.value = value;
	}
}
