/*
 * Collects string values in the order added and writes them as one RDF container, named by the
 * array type, with one rdf:li per value. Subclasses override drawItem to change how one value is
 * written.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEncoder;

import java.util.ArrayList;

// an XMP array property's values, written as rdf:Seq, rdf:Bag or rdf:Alt
public class XmpArray {
	private final XmpArrayType type;
	private final ArrayList<String> items = new ArrayList<String>();

	public XmpArray(XmpArrayType type) {
		this.type = type;
	}

	public void add(String item) {
		items.add(item);
	}

	void draw(XmpWriter writer) {
		writer.draw("<rdf:" + type.getName() + ">");
		for (String item : items) {
			drawItem(writer, item);
		}
		writer.draw("</rdf:" + type.getName() + ">");
	}

	/**
	 * XML-encodes the value, so markup characters in it stay text.
	 */
	void drawItem(XmpWriter writer, String item) {
		writer.draw("<rdf:li>" + XmlEncoder.encode(item) + "</rdf:li>");
	}
}
