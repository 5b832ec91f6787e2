/*
 * Creates a radio button appearance entirely through CheckBoxXObject, passing the fixed character
 * 'l' as the last argument.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.forms.RadioButtonField;

// an appearance of a radio button: state 1 on, showing a dot, 2 off
public class RadioButtonAppearance extends CheckBoxXObject {
	public RadioButtonAppearance(RadioButtonField field, float width, float height, int state, DocumentWriter documentWriter, ContentBuffer buffer) {
		super(field, width, height, state, documentWriter, buffer, 'l');
	}
}
