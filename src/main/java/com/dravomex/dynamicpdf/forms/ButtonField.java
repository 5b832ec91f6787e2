/*
 * Subclasses supply getLabel and getBehavior; the name and Ff flags pass unchanged to FormField.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.PushBehavior;

// a push button: its caption and how it behaves when pushed (drawn by io.ButtonFieldDrawer)
public abstract class ButtonField extends FormField {
	protected ButtonField(String name, int flags) {
		super(name, flags);
	}

	public abstract String getLabel();

	public abstract PushBehavior getBehavior();
}
