/*
 * Wraps a read field of a kind other than check box or radio button so it can go into a new
 * document. A value set here overrides the read one without changing the source, and raises the
 * form's license need. When flattened, the current value is drawn once as a single line of text
 * inside the field's rectangle.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

// A field of a read form taken into a document as it is (text, choice, signature and push button
// fields); flattened (on its page, from 1), its value is shown as a line of text in its rectangle.
public class ImportedFormField extends FormField {
	private final PdfFormField field;
	private String value;

	public ImportedFormField(PdfFormField field) {
		// Name and flags come from the read field when the wrapper is made.
		super(field.getName(), field.getFlags().getValue());
		this.field = field;
		setForm(field.getForm());
	}

	public PdfFormField getBaseFormField() {
		return field;
	}

	public RgbColor getBackgroundColor() {
		return field.getBackgroundColor();
	}

	public DeviceColor getBorderColor() {
		return field.getBorderColor();
	}

	public DeviceColor getTextColor() {
		return field.getTextColor();
	}

	public BorderStyle getBorderStyle() {
		return field.getBorderStyle();
	}

	public String getValue() {
		// The read field's value is used until setValue is called; setting null goes back to it.
		return value != null ? value : field.getValue();
	}

	public void setValue(String value) {
		this.value = value;
		// Raises the form's need to at least level 13 and marks its values as changed, even when
		// the value is the same as before.
		getForm().requireLicense(13);
		getForm().setValuesChanged(true);
	}

	public void drawFlattened(PageWriter writer, int page) {
		String text = getValue();
		// Invisible fields and empty values draw nothing.
		if (!field.isVisible() || text == null || text.length() == 0) {
			return;
		}
		// Falls back to Helvetica when the field gives no font, and to 12 points when its size is
		// 0 or less.
		Font font = field.getFont() != null ? field.getFont() : Font.getHelvetica();
		float size = field.getFontSize() > 0 ? field.getFontSize() : 12f;
		// The page is 1-based and the document's list is 0-based, hence the minus 1.
		Page on = writer.getDocument().getPages().getPage(page - 1);
		DeviceColor color = field.getTextColor();
		writer.setFillColor(color != null ? color : Grayscale.getBlack());
		writer.setTextMode();
		writer.write_Tf(font, size);
		// the baseline centred in the field, measured down from the body's top as the page writer takes it
		writer.write_Tm(1f, 0f, 0f, 1f, field.getX(on) + 2f, field.getY(on) + (field.getHeight() + font.getAscender(size) + font.getDescender(size)) / 2f);
		writer.write_Tj_(text.toCharArray(), false);
		writer.setGraphicsMode();
	}
}
