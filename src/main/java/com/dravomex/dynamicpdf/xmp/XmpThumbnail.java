/*
 * An alternative array whose items are written as image resources of format JPEG. The item text
 * goes into the output as given, with no XML encoding.
 */
package com.dravomex.dynamicpdf.xmp;

// thumbnails of the resource (xmp:Thumbnails), each added as a base64 encoded JPEG image
public class XmpThumbnail extends XmpArray {
	public XmpThumbnail() {
		super(XmpArrayType.ALTERNATIVE);
	}

	@Override
	void drawItem(XmpWriter writer, String image) {
		writer.draw("<rdf:li rdf:parseType=\"Resource\" xmlns:xmpGImg=\"http://ns.adobe.com/xap/1.0/g/img/\">"
				+ "<xmpGImg:format>JPEG</xmpGImg:format><xmpGImg:image>" + image + "</xmpGImg:image></rdf:li>");
	}
}
