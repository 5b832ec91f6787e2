/*
 * An unordered array whose every item is written as a resource holding one stJob:name element,
 * with the name XML-encoded.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.XmlEncoder;

// the jobs that refer to the resource (xmpBJ:JobRef), each added by its name
public class XmpJob extends XmpArray {
	public XmpJob() {
		super(XmpArrayType.UNORDERED);
	}

	@Override
	void drawItem(XmpWriter writer, String name) {
		writer.draw("<rdf:li rdf:parseType=\"Resource\" xmlns:stJob=\"http://ns.adobe.com/xap/1.0/sType/Job#\"><stJob:name>"
				+ XmlEncoder.encode(name) + "</stJob:name></rdf:li>");
	}
}
