/*
 * Base of the integer-valued constant classes; getName gives the value as decimal text, e.g. "3".
 */
package com.dravomex.dynamicpdf;

public abstract class Enums {
	private final int value;

	protected Enums(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return String.valueOf(value);
	}
}
