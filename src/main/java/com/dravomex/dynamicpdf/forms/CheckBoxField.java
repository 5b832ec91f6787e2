/*
 * Subclasses choose the default symbol; the name and flags pass unchanged to FormField.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

// a check box; checked, it shows its symbol
public abstract class CheckBoxField extends FormField {
	protected CheckBoxField(String name, int flags) {
		super(name, flags);
	}

	public abstract Symbol getDefaultSymbol();
}
