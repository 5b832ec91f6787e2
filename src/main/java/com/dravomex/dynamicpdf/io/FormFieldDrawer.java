/*
 * Subclasses draw into the content buffer through drawContents, using drawBox and drawSymbol, and
 * the fonts and XObjects they use go into the drawer's own resources as they are written. draw
 * then writes the form object: the bounding box from writeFormStart, those resources, the Filter
 * and Length entries, and the buffer as a precompressed stream. The content must be complete
 * before draw, since the resources and the length are taken as they stand then.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.AppearanceStream;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

// Draws an appearance of a form field as a form XObject of the field's size, with the origin at its
// bottom left corner.
public abstract class FormFieldDrawer extends OperatorWriter {
	protected float width;
	protected float height;
	private final FormField field;
	private final FieldContext context;
	/**
	 * The form's own resources, filled by write_Tf and write_Do and written into its dictionary.
	 */
	private final PageResources resources = new PageResources();
	// an imported appearance whose content was copied into the buffer
	private AppearanceStream sourceForm;

	public FormFieldDrawer(FormField field, float width, float height, DocumentWriter documentWriter, FieldContext context) {
		// Takes a new content buffer from the writer for each drawer.
		this(field, width, height, documentWriter, documentWriter.getContentBuffer(), context);
	}

	protected FormFieldDrawer(FormField field, float width, float height, DocumentWriter documentWriter, StreamBuffer buffer, FieldContext context) {
		super(documentWriter, buffer, null);
		this.field = field;
		this.width = width;
		this.height = height;
		this.context = context;
	}

	public FormField getField() {
		return field;
	}

	public abstract void drawContents();

	public void setSourceForm(AppearanceStream sourceForm) {
		this.sourceForm = sourceForm;
	}

	// the content is complete: a text object still open is closed
	public void complete() {
		setGraphicsMode();
	}

	// the space between the border and the content: the border's width
	protected int getPadding() {
		BorderStyle borderStyle = field.getBorderStyle();
		// The border width is truncated, so 1.5 gives 1; no border style gives 0.
		return borderStyle == null ? 0 : (int) borderStyle.getBorderWidth();
	}

	protected boolean isPrimaryMode() {
		return DecodeFlags.isPrimary();
	}

	protected boolean isSecondaryMode() {
		return DecodeFlags.isSecondary();
	}

	// the line width and dash pattern of the border
	protected void drawBorderStyle(BorderStyle borderStyle) {
		setLineWidth(borderStyle.getBorderWidth());
		// Type 'D' adds a dash of 3 on and 3 off; any other type keeps the solid line.
		if (borderStyle.getType() == 'D') {
			write(DASH);
		}
	}

	private static final byte[] DASH = { '[', '3', ']', ' ', '0', ' ', 'd', '\n' };

	// the font goes into the form's default resources
	protected void useFont(Font font) {
		if (context != null) {
			context.addFont(font);
		}
	}

	// the background, then the border, as the field sets them
	protected void drawBox() {
		if (field.getBackgroundColor() != null) {
			setFillColor(field.getBackgroundColor());
			write_re(0f, 0f, width, height);
			write_f();
		}
		BorderStyle borderStyle = field.getBorderStyle();
		if (field.getBorderColor() != null && borderStyle != null) {
			setStrokeColor(field.getBorderColor());
			drawBorderStyle(borderStyle);
			// The stroke is centred on its path, so the rectangle is inset by half the width to
			// keep the border inside the box: width 2 on a 20 by 10 box strokes 1 1 18 8.
			float inset = borderStyle.getBorderWidth() / 2f;
			write_re(inset, inset, width - 2f * inset, height - 2f * inset);
			write_S();
		}
	}

	// a ZapfDingbats symbol centred in the box, in the field's text colour
	protected void drawSymbol(char symbol) {
		Font font = Font.getZapfDingbats();
		// The symbol takes 80% of the smaller side within the padding: a 20 by 12 box with padding
		// 1 gives (12 − 2) × 0.8 = 8.
		float size = (Math.min(width, height) - 2f * getPadding()) * 0.8f;
		char[] text = { symbol };
		DeviceColor color = field.getTextColor();
		setFillColor(color == null ? Grayscale.getBlack() : color);
		setTextMode();
		write_Tf(font, size);
		// Centred across by the symbol's width at that size, and up and down by the font's
		// ascender and descender at that size.
		write_Tm(1f, 0f, 0f, 1f, (width - font.getTextWidth(text, size)) / 2f, (height - font.getAscender(size) - font.getDescender(size)) / 2f);
		write_Tj_(text, false);
		// Text mode is left again, so operators written after the symbol are graphics.
		setGraphicsMode();
	}

	@Override
	public void write_Tf(Font font, float fontSize) {
		// The font enters the form's resources before the size and operator are written.
		resources.getFonts().add(font, this);
		// 15 bytes hold the space, the size and the four operator bytes.
		ChunkWriter chunk = getOutputBuffer().reserve(15);
		chunk.writeSpace();
		chunk.writeFloat(fontSize);
		chunk.writeBytes(TF);
		// The graphics state keeps the font and size for the text operators that follow.
		getGraphicsState().font = font;
		getGraphicsState().fontSize = fontSize;
	}

	private static final byte[] TF = { ' ', 'T', 'f', '\n' };

	@Override
	public void write_Do(Resource resource) {
		// The XObject enters the form's resources before the Do operator is written.
		resources.getXObjects().add(resource, this);
		write(DO);
	}

	private static final byte[] DO = { ' ', 'D', 'o', '\n' };

	// the form XObject
	@Override
	public void draw(DocumentWriter writer) {
		// The content is taken first, because its length goes into Length before its bytes are
		// written.
		StreamBuffer content = getContentStream();
		writer.writeFormStart(width, height);
		resources.draw(writer);
		writer.writeName(text_Filter);
		writer.writeName(text_FlateDecode);
		writer.writeName(text_Length);
		writer.writeStreamLength(content.getLength());
		writer.writeDictionaryClose();
		// The bytes go out as they stand, already compressed, under the FlateDecode filter named
		// above.
		writer.writePrecompressedStream(content);
		writer.writeEndObject();
	}
}
