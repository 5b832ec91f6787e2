/*
 * Reads the whole font file into memory and parses it with FontData. It then passes the widths,
 * ascender, descender and line gap to Font's constructor, and keeps the FontData for getFontData.
 * A missing file raises IOException; a font missing its tables raises GeneratorException.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.RandomAccessReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

// a TrueType or OpenType font read from a file, measured by its own tables and embedded as a subset
public class OpenTypeFont extends Font implements IFontSubsettable {
	private final FontData fontData;

	public OpenTypeFont(String filePath) throws IOException {
		this(new FontData(new RandomAccessReader(Files.readAllBytes(Paths.get(filePath)))));
	}

	private OpenTypeFont(FontData fontData) {
		super(fontData.getWidths(), fontData.getLineMetrics()[0], fontData.getLineMetrics()[1], fontData.getLineMetrics()[2]);
		this.fontData = fontData;
	}

	public FontData getFontData() {
		return fontData;
	}
}
