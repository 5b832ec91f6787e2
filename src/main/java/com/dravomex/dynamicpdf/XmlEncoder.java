/*
 * Escapes the five XML special characters as entity references and copies every other character
 * once. For example, a<b becomes a&lt;b. A null text throws.
 */
package com.dravomex.dynamicpdf;

public class XmlEncoder {
	private XmlEncoder() {
	}

	public static String encode(String text) {
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
