package com.dravomex.dynamicpdf;

/**
 * A font family groups up to four styles of a font: regular, bold, italic, and
 * bold italic. The core PDF font families Courier, Helvetica, Times, Symbol
 * and ZapfDingbats are available through the static accessors of this class.
 * 
 */
public class FontFamily {
	private static final String[] fontNames;

	static {
		// Each encoded entry is preceded by a character holding its length.
		String[] values = new String[5];
		int index = 0;
		int start = -1;
		char length = '\u0007';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(88,
					decodeChars("".substring(start, end)));
			if (end >= 30) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		start = -1;
		length = '\u0005';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(83,
					decodeChars("".substring(start, end)));
			if (end >= 12) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		fontNames = values;
	}

	private String name;
	private Font regular;
	private Font bold;
	private Font italic;
	private Font boldItalic;

	private static FontFamily courier;
	private static FontFamily helvetica;
	private static FontFamily symbol;
	private static FontFamily times;
	private static FontFamily zapfDingbats;

	/**
	 * Initializes a FontFamily object.
	 * 
	 * @param name
	 *            the name of the font family
	 * @param regular
	 *            the Font object for the regular form of the font
	 */
	public FontFamily(String name, Font regular) {
		this(name, regular, regular, regular, regular);
	}

	/**
	 * Initializes a FontFamily object.
	 * 
	 * @param name
	 *            the name of the font family
	 * @param regular
	 *            the Font object for the regular form of the font
	 * @param bold
	 *            the Font object for the bold form of the font
	 * @param italic
	 *            the Font object for the italic form of the font
	 * @param boldItalic
	 *            the Font object for the bold italic form of the font
	 */
	public FontFamily(String name, Font regular, Font bold, Font italic,
			Font boldItalic) {
		this.name = name;
		this.regular = regular;
		this.bold = bold;
		this.italic = italic;
		this.boldItalic = boldItalic;
	}

	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		int index = 0;
		while (true) {
			if (length <= index)
				return (new String(chars)).intern();
			char current = chars[index];
			int position = index % 7;
			char mask;
			switch (position) {
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 51;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 37;
				break;
			case 5:
				mask = 76;
				break;
			default:
				mask = 35;
			}

			char decoded = (char) (current ^ mask ^ key);
			chars[index] = decoded;
			index++;
		}
	}

	private static void initCourier() {
		if (courier != null)
			return;

		FontFamily fontFamily = new FontFamily(fontNames[0],
				Font.getCourier(), Font.getCourierBold(), Font
						.getCourierOblique(), Font.getCourierBoldOblique());
		courier = fontFamily;
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		boolean singleChar = chars.length < 2;
		if (singleChar) {
			chars[0] ^= 35;
		}

		return chars;
	}

	private static void initHelvetica() {
		if (helvetica != null)
			return;

		FontFamily fontFamily = new FontFamily(fontNames[2],
				Font.getHelvetica(), Font.getHelveticaBold(), Font
						.getHelveticaOblique(), Font.getHelveticaBoldOblique());
		helvetica = fontFamily;
	}

	private static void initTimes() {
		if (times != null)
			return;

		FontFamily fontFamily = new FontFamily(fontNames[3],
				Font.getTimesRoman(), Font.getTimesBold(), Font
						.getTimesItalic(), Font.getTimesBoldItalic());
		times = fontFamily;
	}

	private static void initSymbol() {
		if (symbol != null)
			return;

		FontFamily fontFamily = new FontFamily(fontNames[4], Font.getSymbol(),
				Font.getSymbol(), Font.getSymbol(), Font.getSymbol());
		symbol = fontFamily;
	}

	private static void initZapfDingbats() {
		if (zapfDingbats != null)
			return;

		FontFamily fontFamily = new FontFamily(fontNames[1], Font
				.getZapfDingbats(), Font.getZapfDingbats(), Font
				.getZapfDingbats(), Font.getZapfDingbats());
		zapfDingbats = fontFamily;
	}

	/**
	 * Returns the Courier font family.
	 * 
	 * @return the Courier font family
	 */
	public static FontFamily getCourier() {
		initCourier();
		return courier;
	}

	/**
	 * Returns the Helvetica font family.
	 * 
	 * @return the Helvetica font family
	 */
	public static FontFamily getHelvetica() {
		initHelvetica();
		return helvetica;
	}

	/**
	 * Returns the Symbol font family.
	 * 
	 * @return the Symbol font family
	 */
	public static FontFamily getSymbol() {
		initSymbol();
		return symbol;
	}

	/**
	 * Returns the Times font family.
	 * 
	 * @return the Times font family
	 */
	public static FontFamily getTimes() {
		initTimes();
		return times;
	}

	/**
	 * Returns the ZapfDingbats font family.
	 * 
	 * @return the ZapfDingbats font family
	 */
	public static FontFamily getZapfDingbats() {
		initZapfDingbats();
		return zapfDingbats;
	}

	/**
	 * Returns the Font object for the bold form of the font.
	 * 
	 * @return the Font object for the bold form of the font
	 */
	public Font getBold() {
		return bold;
	}

	/**
	 * Returns the Font object for the bold italic form of the font.
	 * 
	 * @return the Font object for the bold italic form of the font
	 */
	public Font getBoldItalic() {
		return boldItalic;
	}

	/**
	 * Returns the Font object for the italic form of the font.
	 * 
	 * @return the Font object for the italic form of the font
	 */
	public Font getItalic() {
		return italic;
	}

	/**
	 * Returns the name of the font family.
	 * 
	 * @return the name of the font family
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the Font object for the regular form of the font.
	 * 
	 * @return the Font object for the regular form of the font
	 */
	public Font getRegular() {
		return regular;
	}
}
