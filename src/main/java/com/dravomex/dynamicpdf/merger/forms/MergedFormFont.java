/*
 * Stands for a font named in a read form's default resources. It takes its widths and metrics from
 * the nearest standard font for layout, but draws by writing the font object the form had,
 * followed as a reference or wrapped as a new object.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ParserUtil;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.text.Encoder;

// A font of a read form's default resources (/DR /Font), known by its resource name. It is
// measured as the standard font nearest its /BaseFont and written as the form wrote it.
public class MergedFormFont extends Font {
	private final String resourceName;
	private final ParserUtil fontObject;
	private final Font base;

	MergedFormFont(String resourceName, ParserUtil fontObject, Font base) {
		// Metrics are taken at size 1000 and cut to whole units, the scale the base constructor
		// takes.
		super(widths(base), (int) base.getAscender(1000f), (int) base.getDescender(1000f), (int) base.getLineGap(1000f));
		this.resourceName = resourceName;
		this.fontObject = fontObject;
		this.base = base;
	}

	// the widths of the characters 32 to 126 and 160 to 255, laid out as Font holds them
	private static short[] widths(Font base) {
		// 191 entries: indexes 0–94 map to characters 32–126 (i + 32), and 95–190 map to 160–255
		// (i + 65), so index 95 is character 160.
		short[] widths = new short[191];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = (short) base.getGlyphWidth((char) (i < 95 ? i + 32 : i + 65));
		}
		return widths;
	}

	public String getFormFontName() {
		return resourceName;
	}

	public Encoder getEncoder() {
		return base.getEncoder();
	}

	public void draw(DocumentWriter writer) {
		// An indirect font writes the object it points to; a font written in place is wrapped in
		// an object of its own.
		if (fontObject instanceof PdfReference) {
			((PdfReference) fontObject).writeObject(writer);
		} else {
			writer.writeBeginObject();
			fontObject.draw(writer);
			writer.writeEndObject();
		}
	}
}
