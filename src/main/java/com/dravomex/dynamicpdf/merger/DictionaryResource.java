/*
 * Wraps a parsed object as a Resource that is written as its own numbered object: begin object,
 * the object's own drawing, then end object.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

// a resource dictionary (fonts, XObjects ...) read from a file
public class DictionaryResource extends Resource {
	private final ParserUtil dictionary;

	public DictionaryResource(ParserUtil dictionary) {
		this.dictionary = dictionary;
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		dictionary.draw(writer);
		writer.writeEndObject();
	}
}
