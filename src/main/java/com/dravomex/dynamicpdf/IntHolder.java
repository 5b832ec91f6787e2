/*
 * Mutable int holder; its public value starts at zero.
 */
package com.dravomex.dynamicpdf;

public class IntHolder {
	public int value;
}
