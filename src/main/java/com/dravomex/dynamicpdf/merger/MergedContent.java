/*
 * Holds one parsed object for an entry of a read file; IndirectObject.getContent builds it.
 */
package com.dravomex.dynamicpdf.merger;

// the object an entry of a read file refers to, taken into the document being made
public class MergedContent {
	private final ParserUtil object;

	MergedContent(ParserUtil object) {
		this.object = object;
	}
}
