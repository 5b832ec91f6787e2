/*
 * Abstract radio button; the name and flags pass unchanged to FormField.
 */
package com.dravomex.dynamicpdf.forms;

// a radio button; of the buttons of one group one is on
public abstract class RadioButtonField extends FormField {
	protected RadioButtonField(String name, int flags) {
		super(name, flags);
	}
}
