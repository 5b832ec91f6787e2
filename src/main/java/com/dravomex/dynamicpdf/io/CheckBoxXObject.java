/*
 * Draws the field's background and border first, then adds the symbol only in the checked state.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;

// an appearance of a check box: state 1 checked, showing a check mark, 2 not checked
public class CheckBoxXObject extends FormFieldDrawer {
	private final int state;
	// the ZapfDingbats character shown in state 1
	private final char symbol;

	public CheckBoxXObject(CheckBoxField field, float width, float height, int state, DocumentWriter documentWriter, ContentBuffer buffer) {
		// The public constructor for check box fields draws the '4' symbol and passes no field
		// context on.
		this(field, width, height, state, documentWriter, buffer, '4');
	}

	CheckBoxXObject(FormField field, float width, float height, int state, DocumentWriter documentWriter, ContentBuffer buffer, char symbol) {
		super(field, width, height, documentWriter, buffer, null);
		this.state = state;
		this.symbol = symbol;
	}

	@Override
	public void drawContents() {
		drawBox();
		// Any state other than 1 draws the box alone.
		if (state == 1) {
			drawSymbol(symbol);
		}
	}
}
