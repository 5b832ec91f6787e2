/*
 * Base of every form field. It keeps the name, flags and optional alternate and mapping names,
 * which drawDictionary writes as T, TU, TM and Ff. FormFieldList links a field to its parent.
 * Subclasses supply colours, border, value and the flattened drawing. A field read from an
 * existing form also carries that form, its widget dictionary and a structure element, which give
 * its tree and StructParent key.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.StructureTree;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

// A field of an interactive form: its name and flags, its place among its parent's children, how
// it looks, and the entries it writes into its field dictionary.
public abstract class FormField {
	/**
	 * Shared key names for subclasses' dictionaries, encoded once with the platform default
	 * charset.
	 */
	protected static final byte[] text_AS = "AS".getBytes();
	protected static final byte[] text_MK = "MK".getBytes();
	protected static final byte[] text_BS = "BS".getBytes();
	protected static final byte[] text_AP = "AP".getBytes();
	private final String name;
	private final int flags;
	private String alternateName;
	private String mappingName;
	private FormField parent;
	private FormFieldList childFields;
	// not set: the font and size the field's kind takes
	private Font font;
	private float fontSize = -1f;

	protected FormField(String name, int flags) {
		this.name = name;
		this.flags = flags;
	}

	public String getName() {
		return name;
	}

	// A field taken from a read form (merger.forms): the field it was read as, the form it was
	// read from, its widget annotation, and its structure element when the document is tagged.
	private PdfForm form;
	private PdfDictionary annotation;
	private StructureElement structureElement;
	/**
	 * Starts true, and nothing in this class turns it off.
	 */
	private boolean taggingEnabled = true;

	public PdfFormField getBaseFormField() {
		// Null in this base class; getPdfFormField forwards here, so overriding this changes both.
		return null;
	}

	public PdfFormField getPdfFormField() {
		return getBaseFormField();
	}

	public PdfForm getForm() {
		return form;
	}

	public void setForm(PdfForm form) {
		this.form = form;
	}

	public void setAnnotation(PdfDictionary annotation) {
		this.annotation = annotation;
	}

	public boolean isTaggingEnabled() {
		return taggingEnabled;
	}

	public void setStructureElement(StructureElement structureElement) {
		this.structureElement = structureElement;
	}

	// the tree whose parent tree holds the field's StructParent key, and the key; -1 when untagged
	public StructureTree getParentTree() {
		return structureElement == null ? null : structureElement.getTree();
	}

	public int getStructParentKey() {
		// Also -1 when the field was never passed to its element's addField.
		return structureElement == null ? -1 : structureElement.getFieldKey(this);
	}

	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}

	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	public FormField getParent() {
		return parent;
	}

	/**
	 * Package-private; FormFieldList.add sets it when the field is added.
	 */
	void setParent(FormField parent) {
		this.parent = parent;
	}

	public FormFieldList getChildFields() {
		// Created on first call. hasChildFields does not create the list and stays false while it
		// is empty.
		if (childFields == null) {
			childFields = new FormFieldList(this);
		}
		return childFields;
	}

	public boolean hasChildFields() {
		return childFields != null && childFields.size() > 0;
	}

	// a child field shows its parent's value
	public boolean inheritsValue() {
		// True for any field that has a parent, whatever its kind.
		return parent != null;
	}

	// the children in the order their references are written; a field may give its own
	public ArrayList orderChildFields(ArrayList children) {
		// The base returns the list it is given, unchanged.
		return children;
	}

	public Font getFont() {
		return font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public abstract RgbColor getBackgroundColor();

	public abstract DeviceColor getBorderColor();

	public abstract DeviceColor getTextColor();

	public abstract BorderStyle getBorderStyle();

	public abstract String getValue();

	public abstract void setValue(String value);

	// draws the field's appearance into the page's content, in place of the field
	public abstract void drawFlattened(PageWriter writer, int page);

	// the entries of the field dictionary every field has
	protected void drawDictionary(DocumentWriter writer) {
		// Order is T, then TU and TM only when set, then Ff; a field with only a name and flags
		// writes just T and Ff.
		writer.writeName("T");
		writer.writeText(name);
		if (alternateName != null) {
			writer.writeName("TU");
			writer.writeText(alternateName);
		}
		if (mappingName != null) {
			writer.writeName("TM");
			writer.writeText(mappingName);
		}
		writer.writeName("Ff");
		// The flags are written as the int given, unchecked.
		writer.writeNumber(flags);
	}
}
