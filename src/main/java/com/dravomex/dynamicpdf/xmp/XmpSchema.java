/*
 * The base type for a schema, which writes its own properties through an XmpWriter in draw.
 */
package com.dravomex.dynamicpdf.xmp;

// a set of XMP properties under one namespace, written as one rdf:Description
public abstract class XmpSchema {
	protected abstract void draw(XmpWriter writer);
}
