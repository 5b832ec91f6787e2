/*
 * Names one on-state of a check box or radio button; the export value is the text of that state
 * name itself.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfFilterParams;

// a state of a check box or radio button of a read form: the name its appearance has under /AP /N
public class CheckBoxAppearance {
	private final PdfFilterParams stateName;

	CheckBoxAppearance(PdfFilterParams stateName) {
		this.stateName = stateName;
	}

	public PdfFilterParams getStateName() {
		return stateName;
	}

	// the value the field has in this state
	public String getExportValue() {
		// For example, a state named Yes gives the export value "Yes".
		return stateName.getName();
	}
}
