/*
 * Builds the fields of a form's field array, or of a field's kids, in array order, creating each
 * through PdfFormField.create with its position and parent.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import java.util.ArrayList;

// the fields of a read form (/Fields), or the kids of a field (/Kids)
public class PdfFormFieldList {
	private final ArrayList<PdfFormField> fields = new ArrayList<PdfFormField>();

	PdfFormFieldList(ObjectResolver context, PdfForm form, PdfFormField parent, PdfArray array) {
		for (int i = 0; array != null && i < array.size(); i++) {
			PdfDictionary dictionary = (PdfDictionary) array.get(i).resolve(context);
			// Entries that resolve to nothing are skipped, and the index given is the current
			// count, so positions stay consecutive: [a, missing, b] gives a index 0 and b index 1.
			if (dictionary != null) {
				fields.add(PdfFormField.create(context, form, fields.size(), parent, dictionary));
			}
		}
	}

	public int size() {
		return fields.size();
	}

	public PdfFormField getPdfFormField(int index) {
		return fields.get(index);
	}
}
