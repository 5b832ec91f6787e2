/*
 * Describes the fourteen standard PDF fonts from built-in metric tables and measures text set in
 * them. Each font is built once, on first request, from an index that picks its name, its
 * form-field name, a widths table and a row of ascender, descender and line gap; the shared tables
 * are referenced, never copied. The measuring methods scale these 1/1000 units by the font size,
 * getTextLines hands line breaking to LatinTextLineList, and draw writes the Type 1 font
 * dictionary. Subclasses supply their own widths and metrics through the protected constructor.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

// A font of the PDF standard 14. Glyph widths are in 1/1000 of the font size, for the
// characters 32 to 126 and 160 to 255 (Latin-1, as WinAnsiEncoding places them; Symbol and
// ZapfDingbats by their own codes).
public class Font extends Resource {
	/**
	 * Indexed 0 to 13 in the order of the get factories: Courier, Helvetica and Times in four
	 * styles each (regular, bold, slanted, bold slanted), then Symbol and ZapfDingbats. FORM_NAMES
	 * and the fonts cache use the same indices.
	 */
	private static final String[] NAMES = { "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
			"Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times-Roman", "Times-Bold",
			"Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats" };
	// the names that form fields give these fonts in their default appearance
	private static final String[] FORM_NAMES = { "Cour", "CoBo", "CoOb", "CoBO", "Helv", "HeBo", "HeOb", "HeBO",
			"TiRo", "TiBo", "TiIt", "TiBI", "Symb", "ZaDb" };
	// ascender, descender and line gap of Courier, Helvetica, Times, Symbol and ZapfDingbats
	private static final int[][] METRICS = { { 629, -157, 269 }, { 718, -207, 231 }, { 683, -217, 216 },
			{ 1010, -293, 0 }, { 820, -143, 0 } };
	/**
	 * A single entry, so getGlyphWidth gives every Courier style the same width for each character
	 * in range.
	 */
	private static final short[] COURIER = { 600 };
	/**
	 * 191 entries: positions 0 to 94 hold characters 32 to 126 and positions 95 to 190 hold 160 to
	 * 255. Helvetica-Oblique reads this same table.
	 */
	private static final short[] HELVETICA = {
		278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278, 556, 556, 556, 556, 556, 556, 556, 556,
		556, 556, 278, 278, 584, 584, 584, 556, 1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
		667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556, 333, 556, 556, 500, 556, 556, 278, 556,
		556, 222, 222, 500, 222, 833, 556, 556, 556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 278,
		333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333, 400, 584, 333, 333, 333, 578, 537, 278, 333,
		333, 365, 556, 834, 834, 834, 611, 667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278, 722,
		722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611, 556, 556, 556, 556, 556, 556, 889, 500, 556,
		556, 556, 556, 278, 278, 278, 278, 556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500};
	/**
	 * Laid out like HELVETICA; Helvetica-BoldOblique also reads this table.
	 */
	private static final short[] HELVETICA_BOLD = {
		278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278, 556, 556, 556, 556, 556, 556, 556, 556,
		556, 556, 333, 333, 584, 584, 584, 611, 975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
		667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556, 333, 556, 611, 556, 611, 556, 333, 611,
		611, 278, 278, 556, 278, 889, 611, 611, 611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 278,
		333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 333, 737, 333, 400, 584, 333, 333, 333, 611, 556, 278, 333,
		333, 365, 556, 834, 834, 834, 611, 722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278, 722,
		722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611, 556, 556, 556, 556, 556, 556, 889, 556, 556,
		556, 556, 556, 278, 278, 278, 278, 611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556};
	/**
	 * Times-Roman only; each Times style has its own table of the same layout.
	 */
	private static final short[] TIMES_ROMAN = {
		250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500,
		500, 500, 278, 278, 564, 564, 564, 444, 921, 722, 667, 667, 722, 611, 556, 722, 722, 333, 389, 722, 611, 889, 722, 722,
		556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333, 278, 333, 469, 500, 333, 444, 500, 444, 500, 444, 333, 500,
		500, 278, 278, 500, 278, 778, 500, 500, 500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541, 250,
		333, 500, 500, 500, 500, 200, 500, 333, 760, 276, 500, 564, 333, 760, 333, 400, 564, 300, 300, 333, 510, 453, 250, 333,
		300, 310, 500, 750, 750, 750, 444, 722, 722, 722, 722, 722, 722, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333, 722,
		722, 722, 722, 722, 722, 722, 564, 722, 722, 722, 722, 722, 722, 556, 500, 444, 444, 444, 444, 444, 444, 667, 444, 444,
		444, 444, 444, 278, 278, 278, 278, 500, 500, 500, 500, 500, 500, 500, 564, 500, 500, 500, 500, 500, 500, 500, 500};
	private static final short[] TIMES_BOLD = {
		250, 333, 555, 500, 500, 1000, 833, 278, 333, 333, 500, 570, 250, 333, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500,
		500, 500, 333, 333, 570, 570, 570, 500, 930, 722, 667, 722, 722, 667, 611, 778, 778, 389, 500, 778, 667, 944, 722, 778,
		611, 778, 722, 556, 667, 722, 722, 1000, 722, 722, 667, 333, 278, 333, 581, 500, 333, 500, 556, 444, 556, 444, 333, 500,
		556, 278, 333, 556, 278, 833, 556, 500, 556, 556, 444, 389, 333, 556, 500, 722, 500, 500, 444, 394, 220, 394, 520, 250,
		333, 500, 500, 500, 500, 220, 500, 333, 747, 300, 500, 570, 333, 747, 333, 400, 570, 300, 300, 333, 601, 540, 250, 333,
		300, 330, 500, 750, 750, 750, 500, 722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 389, 389, 389, 389, 722,
		722, 778, 778, 778, 778, 778, 570, 778, 722, 722, 722, 722, 722, 611, 556, 500, 500, 500, 500, 500, 500, 722, 444, 444,
		444, 444, 444, 278, 278, 278, 278, 500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 500, 556, 500};
	private static final short[] TIMES_ITALIC = {
		250, 333, 420, 500, 500, 833, 778, 214, 333, 333, 500, 675, 250, 333, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500,
		500, 500, 333, 333, 675, 675, 675, 500, 920, 611, 611, 667, 722, 611, 611, 722, 722, 333, 444, 667, 556, 833, 667, 722,
		611, 722, 611, 500, 556, 722, 611, 833, 611, 556, 556, 389, 278, 389, 422, 500, 333, 500, 500, 444, 500, 444, 278, 500,
		500, 278, 278, 444, 278, 722, 500, 500, 500, 500, 389, 389, 278, 500, 444, 667, 444, 444, 389, 400, 275, 400, 541, 250,
		389, 500, 500, 500, 500, 275, 500, 333, 760, 276, 500, 675, 333, 760, 333, 400, 675, 300, 300, 333, 514, 523, 250, 333,
		300, 310, 500, 750, 750, 750, 500, 611, 611, 611, 611, 611, 611, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333, 722,
		667, 722, 722, 722, 722, 722, 675, 722, 722, 722, 722, 722, 556, 611, 500, 500, 500, 500, 500, 500, 500, 667, 444, 444,
		444, 444, 444, 278, 278, 278, 278, 500, 500, 500, 500, 500, 500, 500, 675, 500, 500, 500, 500, 500, 444, 500, 444};
	private static final short[] TIMES_BOLD_ITALIC = {
		250, 389, 555, 500, 500, 833, 778, 278, 333, 333, 500, 570, 250, 333, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500,
		500, 500, 333, 333, 570, 570, 570, 500, 832, 667, 667, 667, 722, 667, 667, 722, 778, 389, 500, 667, 611, 889, 722, 722,
		611, 722, 667, 556, 611, 722, 667, 889, 667, 611, 611, 333, 278, 333, 570, 500, 333, 500, 500, 444, 500, 444, 333, 500,
		556, 278, 278, 500, 278, 778, 556, 500, 500, 500, 389, 389, 278, 556, 444, 667, 500, 444, 389, 348, 220, 348, 570, 250,
		389, 500, 500, 500, 500, 220, 500, 333, 747, 266, 500, 606, 333, 747, 333, 400, 570, 300, 300, 333, 532, 500, 250, 333,
		300, 300, 500, 750, 750, 750, 500, 667, 667, 667, 667, 667, 667, 944, 667, 667, 667, 667, 667, 389, 389, 389, 389, 722,
		722, 722, 722, 722, 722, 722, 570, 722, 722, 722, 722, 722, 611, 611, 500, 500, 500, 500, 500, 500, 500, 722, 444, 444,
		444, 444, 444, 278, 278, 278, 278, 500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 444, 500, 444};
	/**
	 * Read with the same index arithmetic, but by Symbol's own character codes rather than
	 * Latin-1.
	 */
	private static final short[] SYMBOL = {
		250, 333, 713, 500, 549, 833, 778, 439, 333, 333, 500, 549, 250, 549, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500,
		500, 500, 278, 278, 549, 549, 549, 444, 549, 722, 667, 722, 612, 611, 763, 603, 722, 333, 631, 722, 686, 889, 722, 722,
		768, 741, 556, 592, 611, 690, 439, 768, 645, 795, 611, 333, 863, 333, 658, 500, 500, 631, 549, 549, 494, 439, 521, 411,
		603, 329, 603, 549, 549, 576, 521, 549, 549, 521, 549, 603, 439, 576, 713, 686, 493, 686, 494, 480, 200, 480, 549, 750,
		620, 247, 549, 167, 713, 500, 753, 753, 753, 753, 1042, 987, 603, 987, 603, 400, 549, 411, 549, 549, 713, 494, 460, 549,
		549, 549, 549, 1000, 603, 1000, 658, 823, 686, 795, 987, 768, 768, 823, 768, 768, 713, 713, 713, 713, 713, 713, 713, 768,
		713, 790, 790, 890, 823, 549, 250, 713, 603, 603, 1042, 987, 603, 987, 603, 494, 329, 790, 790, 786, 713, 384, 384, 384,
		384, 384, 384, 494, 494, 494, 494, 0, 329, 274, 686, 686, 686, 384, 384, 384, 384, 384, 384, 494, 494, 494, 0};
	/**
	 * Also by the font's own codes. draw and getEncoder recognise this font and Symbol by the
	 * identity of these two arrays, so a subclass must not pass either of them.
	 */
	private static final short[] ZAPF_DINGBATS = {
		278, 974, 961, 974, 980, 719, 789, 790, 791, 690, 960, 939, 549, 855, 911, 933, 911, 945, 974, 755, 846, 762, 761, 571,
		677, 763, 760, 759, 754, 494, 552, 537, 577, 692, 786, 788, 788, 790, 793, 794, 816, 823, 789, 841, 823, 833, 816, 831,
		923, 744, 723, 749, 790, 792, 695, 776, 768, 792, 759, 707, 708, 682, 701, 826, 815, 789, 789, 707, 687, 696, 689, 786,
		787, 713, 791, 785, 791, 873, 761, 762, 762, 759, 759, 892, 892, 788, 784, 438, 138, 277, 415, 392, 392, 668, 668, 0,
		732, 544, 544, 910, 667, 760, 760, 776, 595, 694, 626, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
		788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
		788, 788, 788, 894, 838, 1016, 458, 748, 924, 748, 918, 927, 928, 928, 834, 873, 828, 924, 924, 917, 930, 931, 463, 883,
		836, 836, 867, 867, 696, 696, 874, 0, 874, 760, 946, 771, 865, 771, 888, 967, 888, 831, 873, 927, 970, 918, 0};
	/**
	 * Holds the standard fonts by index; get fills a slot on first request and returns that same
	 * instance from then on.
	 */
	private static final Font[] fonts = new Font[14];

	/**
	 * name and formName are null for fonts built through the protected constructor.
	 */
	private final String name;
	private final String formName;
	/**
	 * The shared table itself; one entry means a single width for every character in range.
	 */
	private final short[] widths;
	/**
	 * In 1/1000 of the font size; the descender is negative.
	 */
	private final int ascender;
	private final int descender;
	private final int lineGap;

	// a font measured from its own data (text.OpenTypeFont): widths laid out as above, metrics in 1/1000
	protected Font(short[] widths, int ascender, int descender, int lineGap) {
		// Such fonts have no standard name, so getFormFontName returns null for them.
		name = null;
		formName = null;
		this.widths = widths;
		this.ascender = ascender;
		this.descender = descender;
		this.lineGap = lineGap;
	}

	private Font(int index) {
		// Indices 0 to 11 fall into families of four (0 Courier, 1 Helvetica, 2 Times); 12 and 13
		// become 3 and 4, so METRICS and the switch share one family number. For example, index 13
		// gives 13 - 9 = 4, ZapfDingbats.
		int family = index < 12 ? index / 4 : index - 9;
		name = NAMES[index];
		formName = FORM_NAMES[index];
		switch (family) {
		case 0: widths = COURIER; break;
		// Odd Helvetica indices are the bold styles, so 6 (Oblique) takes HELVETICA and 7
		// (BoldOblique) takes HELVETICA_BOLD.
		case 1: widths = index % 2 == 0 ? HELVETICA : HELVETICA_BOLD; break;
		// index - 8 maps indices 8 to 11 onto roman, bold, italic and bold italic, so this array's
		// order must stay; Times-Italic, index 10, reads element 2.
		case 2: widths = new short[][] { TIMES_ROMAN, TIMES_BOLD, TIMES_ITALIC, TIMES_BOLD_ITALIC }[index - 8]; break;
		case 3: widths = SYMBOL; break;
		default: widths = ZAPF_DINGBATS;
		}
		ascender = METRICS[family][0];
		descender = METRICS[family][1];
		lineGap = METRICS[family][2];
	}

	/**
	 * Creates the font on first use and returns the same instance afterwards, so standard fonts
	 * can be compared by reference.
	 */
	private static Font get(int index) {
		if (fonts[index] == null) {
			fonts[index] = new Font(index);
		}
		return fonts[index];
	}

	/**
	 * Each factory's index must match the font's position in NAMES and FORM_NAMES.
	 */
	public static Font getCourier() { return get(0); }
	public static Font getCourierBold() { return get(1); }
	public static Font getCourierOblique() { return get(2); }
	public static Font getCourierBoldOblique() { return get(3); }
	public static Font getHelvetica() { return get(4); }
	public static Font getHelveticaBold() { return get(5); }
	public static Font getHelveticaOblique() { return get(6); }
	public static Font getHelveticaBoldOblique() { return get(7); }
	public static Font getTimesRoman() { return get(8); }
	public static Font getTimesBold() { return get(9); }
	public static Font getTimesItalic() { return get(10); }
	public static Font getTimesBoldItalic() { return get(11); }
	public static Font getSymbol() { return get(12); }
	public static Font getZapfDingbats() { return get(13); }

	public String getFormFontName() {
		return formName;
	}

	// the dictionary of a standard Type 1 font; Symbol and ZapfDingbats keep their built-in encoding
	@Override
	public void draw(DocumentWriter writer) {
		// Symbol and ZapfDingbats are recognised by their widths table, not by name; the other
		// twelve get WinAnsiEncoding, so their codes match the Latin-1 layout of the tables.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName("Font");
		writer.writeName(text_Subtype);
		writer.writeName("Type1");
		writer.writeName("BaseFont");
		writer.writeName(name);
		if (widths != SYMBOL && widths != ZAPF_DINGBATS) {
			writer.writeName("Encoding");
			writer.writeName("WinAnsiEncoding");
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	// width in 1/1000 of the font size; 0 for a character the font does not hold
	public int getGlyphWidth(char c) {
		// Characters 127 to 159 and those above 255 fall outside both ranges the tables hold.
		if (c < 32 || (c > 126 && c < 160) || c > 255) {
			return 0;
		}
		// Codes below 127 shift down by 32; from 160 the shift is 65, which closes the 33-code
		// gap. So 'A' (65) reads entry 33 and 'é' (233) reads entry 168, while a one-entry table
		// answers for every character.
		return widths.length == 1 ? widths[0] : widths[c < 127 ? c - 32 : c - 65];
	}

	public float getTextWidth(char[] text, float fontSize) {
		// Sums whole units first and scales once at the end; 2500 units at 12 points give 2500 *
		// 12 / 1000 = 30.
		int width = 0;
		for (int i = 0; i < text.length; i++) {
			width += getGlyphWidth(text[i]);
		}
		return width * fontSize / 1000f;
	}

	public float getTextWidth(String text, float fontSize) {
		// Measures the string's characters through the char-array overload.
		return getTextWidth(text.toCharArray(), fontSize);
	}

	public float getAscender(float fontSize) {
		// Scales the stored 1/1000 metric; Helvetica's 718 at 10 points is 7.18.
		return ascender * fontSize / 1000f;
	}

	// below the baseline, so negative
	public float getDescender(float fontSize) {
		// Courier's -157 at 10 points gives -1.57.
		return descender * fontSize / 1000f;
	}

	public float getLineGap(float fontSize) {
		return lineGap * fontSize / 1000f;
	}

	// the text laid out in lines of the given width, as high as it needs
	public com.dravomex.dynamicpdf.text.TextLineList getTextLines(char[] text, float width, float fontSize) {
		// Starts the line list over the whole array, from index 0 through text.length - 1.
		return new com.dravomex.dynamicpdf.text.LatinTextLineList(text, 0, text.length - 1, width, Float.MAX_VALUE, this, fontSize);
	}

	public float getDefaultLeading(float fontSize) {
		// Subtracting the negative descender adds its size: Helvetica gives 718 + 207 + 231 =
		// 1156, which is 11.56 at 10 points.
		return (ascender - descender + lineGap) * fontSize / 1000f;
	}

	// the codes the font shows characters by: WinAnsiEncoding, or its own for Symbol and ZapfDingbats
	public com.dravomex.dynamicpdf.text.Encoder getEncoder() {
		// true selects the fonts' own codes, found by widths-table identity as in draw.
		return com.dravomex.dynamicpdf.text.MappedEncoder.getEncoder(widths == SYMBOL || widths == ZAPF_DINGBATS);
	}
}
