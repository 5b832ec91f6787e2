/*
 * Its public constructor lets callers build any combination of bits; NONE is 0.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

// the Ff bits of a form field (read only, required, no export, and the kind's own bits)
public class FormFieldFlags extends Enums {
	public static final FormFieldFlags NONE = new FormFieldFlags(0);

	public FormFieldFlags(int value) {
		super(value);
	}
}
