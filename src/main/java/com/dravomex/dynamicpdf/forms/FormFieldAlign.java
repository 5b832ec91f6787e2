/*
 * Left is 0, center 1 and right 2; the private constructor allows no other values.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

// the quadding of a field's text, valued as the Q entry
public final class FormFieldAlign extends Enums {
	public static final FormFieldAlign LEFT = new FormFieldAlign(0);
	public static final FormFieldAlign CENTER = new FormFieldAlign(1);
	public static final FormFieldAlign RIGHT = new FormFieldAlign(2);

	private FormFieldAlign(int value) {
		super(value);
	}
}
