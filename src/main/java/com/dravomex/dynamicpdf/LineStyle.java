package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;

/**
 * Specifies the line style.
 * 
 */
public class LineStyle {
	private static final String[] strings = decodeStrings();
	private static DecimalFormatSymbols symbols = new DecimalFormatSymbols();

	static {
		symbols.setDecimalSeparator('.');
	}

	private byte[] data;

	private static LineStyle solid;
	private static LineStyle dots;
	private static LineStyle dashSmall;
	private static LineStyle dash;
	private static LineStyle dashLarge;
	private static LineStyle none;

	/**
	 * Initializes a LineStyle object.
	 * 
	 * @param dash
	 *            an array of floating point numbers describing the lengths of
	 *            the alternating dashes and gaps that are to be used to stroke
	 *            a line
	 */
	public LineStyle(float[] dash) {
		this(dash, 0f);
	}

	/**
	 * Initializes a LineStyle object.
	 * 
	 * @param dash
	 *            an array of floating point numbers describing the lengths of
	 *            the alternating dashes and gaps that are to be used to stroke
	 *            a line
	 * @param phase
	 *            an offset within the dash pattern, at which to start
	 *            stroking
	 */
	public LineStyle(float[] dash, float phase) {
		String str1 = "";
		int i = 0;
		DecimalFormat f = new DecimalFormat(strings[8], symbols);
		f.setDecimalSeparatorAlwaysShown(true);
		while (i < dash.length) {
			StringBuffer sb = f.format(dash[i], new StringBuffer(),
					new FieldPosition(0));
			str1 += (sb.toString()) + " ";
			i++;
		}

		StringBuffer sb = f.format(phase, new StringBuffer(),
				new FieldPosition(0));

		str1 += strings[5] + sb.toString() + strings[9];
		try {
			this.data = str1.getBytes(strings[10]);
		} catch (UnsupportedEncodingException ex) {
			throw new GeneratorException(strings[7] + ex);
		}
	}
	
	protected LineStyle(String str1) {
		str1 = "" + str1 + strings[11];
		try {
			this.data = str1.getBytes(strings[12]);
		} catch (UnsupportedEncodingException ex) {
			throw new GeneratorException(strings[6] + ex);
		}
	}

	private static String[] decodeStrings() {
		// Each encoded entry is preceded by a character holding its length.
		String[] values = new String[13];
		int index = 0;
		int start = -1;
		char length = '\u0003';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(30,
					decodeChars("".substring(start, end)));
			if (end >= 79) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		start = -1;
		length = '\u0006';
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(103,
					decodeChars("".substring(start, end)));
			if (end >= 12) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		return values;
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
				mask = 79;
				break;
			case 1:
				mask = 110;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 91;
				break;
			case 4:
				mask = 47;
				break;
			case 5:
				mask = 122;
				break;
			default:
				mask = 18;
			}

			char decoded = (char) (current ^ mask ^ key);
			chars[index] = decoded;
			index++;
		}
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		boolean singleChar = chars.length < 2;
		if (singleChar) {
			chars[0] ^= 18;
		}

		return chars;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a dash LineStyle object.
	 */
	public static LineStyle getDash() {		
		if (dash == null) {
			dash = new LineStyle(strings[0]);
		}
		return dash;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a dashLarge LineStyle object.
	 */
	public static LineStyle getDashLarge() {		
		if (dashLarge == null) {
			dashLarge = new LineStyle(strings[3]);
		}
		return dashLarge;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a dashSmall LineStyle object.
	 */
	public static LineStyle getDashSmall() {		
		if (dashSmall == null) {
			dashSmall = new LineStyle(strings[4]);
		}
		return dashSmall;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a dots LineStyle object.
	 */
	public static LineStyle getDots() {		
		if (dots == null) {
			dots = new LineStyle(strings[1]);
		}
		return dots;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a none LineStyle object.
	 */
	public static LineStyle getNone() {		
		if (none == null) {
			none = new LineStyle(strings[2]);
		}
		return none;
	}

	/**
	 * Returns a LineStyle object.
	 * 
	 * @return a solid LineStyle object.
	 */
	public static LineStyle getSolid() {		
		if (solid == null) {
			solid = new LineStyle("");
		}
		return solid;
	}
	
	public BorderStyleAttribute getBorderStyle() {
		if (solid != null && solid == this) {
			return BorderStyleAttribute.SOLID;
		}
		else if (dots != null && dots == this) {
			return BorderStyleAttribute.DOTTED;
		}
		else if (dashSmall != null && dashSmall == this) {
			return BorderStyleAttribute.DASHED;
		}
		else if (dash != null && dash == this) {
			return BorderStyleAttribute.DASHED;
		}
		else if (dashLarge != null && dashLarge == this) {
			return BorderStyleAttribute.DASHED;
		}
		else if (none != null && none == this) {
			return BorderStyleAttribute.NONE;
		}
		
		return BorderStyleAttribute.SOLID;
	}

	public void draw(OperatorWriter writer) {
		writer.write(data);
	}
}
