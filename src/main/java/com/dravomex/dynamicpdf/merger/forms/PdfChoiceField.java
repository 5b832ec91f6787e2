/*
 * Marks a read list or combo box field; all of its reading comes from the base field class.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

// a list or combo box (/FT /Ch) of a read form
public class PdfChoiceField extends PdfFormField {
	PdfChoiceField(ObjectResolver context, PdfForm form, int fieldIndex, PdfFormField parent, PdfDictionary dictionary) {
		super(context, form, fieldIndex, parent, dictionary);
	}
}
