/*
 * An ordered list of fields under one owner; adding a field sets its parent, replacing any earlier
 * one.
 */
package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

// the fields of a form, or the children of a field, which become their parent
public class FormFieldList {
	private final FormField parent;
	private final ArrayList<FormField> fields = new ArrayList<FormField>();

	FormFieldList(FormField parent) {
		this.parent = parent;
	}

	public void add(FormField field) {
		field.setParent(parent);
		fields.add(field);
	}

	public FormField getFormField(String name) {
		for (FormField field : fields) {
			// Linear search by exact name: the first match wins when names repeat, and null comes
			// back when none match.
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	public int size() {
		return fields.size();
	}
}
