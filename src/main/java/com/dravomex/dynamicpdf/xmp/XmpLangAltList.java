/*
 * An alternative array in which every item is XML-encoded and tagged x-default, so all added
 * values share that one language tag.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEncoder;

// a text property given in alternative languages; the values added are the default language's
public class XmpLangAltList extends XmpArray {
	public XmpLangAltList() {
		super(XmpArrayType.ALTERNATIVE);
	}

	@Override
	void drawItem(XmpWriter writer, String item) {
		writer.draw("<rdf:li xml:lang=\"x-default\">" + XmlEncoder.encode(item) + "</rdf:li>");
	}
}
