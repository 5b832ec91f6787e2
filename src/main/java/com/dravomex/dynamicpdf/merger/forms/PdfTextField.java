/*
 * Marks a read text field; all of its reading comes from the base field class.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

// a text field (/FT /Tx) of a read form
public class PdfTextField extends PdfFormField {
	PdfTextField(ObjectResolver context, PdfForm form, int fieldIndex, PdfFormField parent, PdfDictionary dictionary) {
		super(context, form, fieldIndex, parent, dictionary);
	}
}
