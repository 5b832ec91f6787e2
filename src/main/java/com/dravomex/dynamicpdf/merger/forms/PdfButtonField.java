/*
 * Models the button fields of a read form. Check boxes and radio buttons become merged fields that
 * share this object, reading the entries through package accessors that map onto the base class's
 * getters; push buttons take the base class's path. prepare must run before the entries are
 * written, so that keys the merged field writes itself are not written twice. Appearances are
 * looked up by state name in the normal appearance entry.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.AppearanceStream;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.ParserUtil;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfFilterParams;
import com.dravomex.dynamicpdf.merger.PdfRectangle;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.PdfString;

// A button field (/FT /Btn) of a read form: a check box, a radio button or a push button. Its
// states are the names of its appearances under /AP /N.
public class PdfButtonField extends PdfFormField {
	// the keys the merged field writes itself: T TU TM Ff V AS MK BS AP P StructParent
	private static final int[] WRITTEN = { 20, 1301, 1293, 422, 22, 83, 843, 147, 80, 16, 663829106 };

	PdfButtonField(ObjectResolver context, PdfForm form, int fieldIndex, PdfFormField parent, PdfDictionary dictionary) {
		super(context, form, fieldIndex, parent, dictionary);
	}

	public boolean getRadio() {
		// Radio buttons are marked by the 0x8000 bit of the field flags.
		return (getFlags().getValue() & 0x8000) != 0;
	}

	public boolean getPushbutton() {
		// Push buttons are marked by the 0x10000 bit; createFormField checks this first, so it
		// wins when both bits are set.
		return (getFlags().getValue() & 0x10000) != 0;
	}

	public FormField createFormField(int page) {
		if (getPushbutton()) {
			return super.createFormField(page);
		}
		// The merged field gets the page it sits on and this form, so it writes through the read
		// form.
		FormField field = getRadio() ? new MergedRadioButton(this, page) : new MergedCheckBox(this, page);
		field.setForm(getForm());
		return field;
	}

	PdfForm getParentForm() {
		return getForm();
	}

	// the state named by V, else the parent's value
	public String getValue() {
		ParserUtil value = getValueEntry();
		// A name or string value is given as text; any other value, or none, falls back to the
		// base class's value.
		return value instanceof PdfFilterParams ? ((PdfFilterParams) value).getName() : value instanceof PdfString ? ((PdfString) value).getText() : super.getValue();
	}

	PdfString getAlternateNameEntry() {
		return getValueObject();
	}

	PdfString getMappingNameEntry() {
		return getDefaultValueObject();
	}

	ParserUtil getValueEntry() {
		return getKidsObject();
	}

	PdfDictionary getAppearanceDictionary() {
		return getAnnotDict();
	}

	PdfFilterParams getAppearanceState() {
		return getDictFlagsObject();
	}

	PdfDictionary getAppearanceCharacteristics() {
		return getAppearanceDict();
	}

	PdfDictionary getBorderStyleEntry() {
		return getBorderDict();
	}

	PdfRectangle getRectangle() {
		return getRectArray();
	}

	PdfDictionary getFieldEntries() {
		return getDictionary();
	}

	// the widget: the one kid without a name when field and widget are apart, else the field itself
	public PdfDictionary getAnnotation() {
		// Only one child, with no name, counts as a separate widget; several kids, or a named kid,
		// leave the field itself as the widget.
		if (getChildFields() != null && getChildFields().size() == 1 && getChildFields().getPdfFormField(0).getNameObject() == null) {
			return getChildFields().getPdfFormField(0).getDictionary();
		}
		return getDictionary();
	}

	PdfDictionary getAdditionalEntries() {
		// Null when field and widget are one dictionary, so that prepare doesn't go over the same
		// entries twice.
		return getAnnotation() == getDictionary() ? null : getAnnotation();
	}

	boolean isTagged() {
		return isIndexSet();
	}

	int getStructParent() {
		return getIndex();
	}

	// the read document has a structure tree
	boolean isStructureEnabled() {
		return getForm().getDocument().getParser().getCatalog().find(667615218) != null;
	}

	// the entries the merged field writes itself are not written again with the others
	void prepare(DocumentWriter writer) {
		// Both the field dictionary and a separate widget dictionary are cleared; a null widget is
		// skipped by the loop's condition.
		for (PdfDictionary entries : new PdfDictionary[] { getFieldEntries(), getAdditionalEntries() }) {
			for (int i = 0; entries != null && i < WRITTEN.length; i++) {
				DictionaryEntry entry = entries.find(WRITTEN[i]);
				if (entry != null) {
					entry.setIncluded(false);
				}
			}
		}
	}

	// the normal appearances (/AP /N): a dictionary of states, or one stream
	private ParserUtil normalAppearances() {
		DictionaryEntry normal = getAppearanceDictionary() == null ? null : getAppearanceDictionary().find(14);
		return normal == null ? null : normal.getValue().resolve(getContext());
	}

	CheckBoxAppearance findAppearance(String value) {
		ParserUtil states = normalAppearances();
		// A null value, or appearances that are a single stream rather than a dictionary of
		// states, give no state.
		for (DictionaryEntry entry = states instanceof PdfDictionary ? ((PdfDictionary) states).getFirstEntry() : null; entry != null && value != null; entry = entry.getNext()) {
			if (entry.getKey().getName().equals(value)) {
				return new CheckBoxAppearance(entry.getKey());
			}
		}
		return null;
	}

	AppearanceStream getAppearanceStream(String state) {
		ParserUtil states = normalAppearances();
		// A single stream serves every state, whatever name is asked for.
		if (states instanceof PdfStream) {
			return new AppearanceStream((PdfStream) states);
		}
		for (DictionaryEntry entry = states == null ? null : ((PdfDictionary) states).getFirstEntry(); entry != null; entry = entry.getNext()) {
			if (entry.getKey().getName().equals(state)) {
				ParserUtil stream = entry.getValue().resolve(getContext());
				// A state whose value isn't a stream gives null.
				return stream instanceof PdfStream ? new AppearanceStream((PdfStream) stream) : null;
			}
		}
		return null;
	}
}
