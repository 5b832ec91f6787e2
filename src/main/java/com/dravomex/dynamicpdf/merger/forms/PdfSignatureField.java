/*
 * Marks a read signature field; all of its behaviour comes from the base field class.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

// a signature field (/FT /Sig) of a read form
public class PdfSignatureField extends PdfFormField {
	PdfSignatureField(ObjectResolver context, PdfForm form, int fieldIndex, PdfFormField parent, PdfDictionary dictionary) {
		super(context, form, fieldIndex, parent, dictionary);
	}
}
