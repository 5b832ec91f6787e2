/*
 * Holds a parsed action dictionary so it can be used where the document expects an Action.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;

// an action dictionary read from a file
public class ImportedAction extends Action {
	private final PdfDictionary dictionary;

	public ImportedAction(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}
}
