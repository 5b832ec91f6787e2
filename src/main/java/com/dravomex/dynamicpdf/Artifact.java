/*
 * Marks page content as an artifact, outside the structure tree. Every entry point ends in
 * beginTag, which flags the writer as being in an artifact and opens marked content named
 * Artifact. begin ignores its parent, cell and context.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.Cell;
import com.dravomex.dynamicpdf.pageelements.RenderContext;

public class Artifact extends Tag {
	@Override
	public boolean isStructureElement() {
		return false;
	}

	@Override
	public void beginTag(PageWriter writer, PageElement element) {
		writer.setArtifact(true);
		writer.writeName("Artifact".getBytes());
		writer.writeSpace();
		writer.beginMarkedContent();
	}

	// a table cell's content that is no part of the document's structure
	public void begin(PageWriter writer, PageElement element, StructureElement parent, Cell cell, RenderContext context) {
		beginTag(writer, element);
	}

	// content repeated on a later page, such as a table's header rows
	public static void markRepeated(PageWriter writer) {
		// The inherited getArtifact supplies the instance, and no element is passed.
		getArtifact().beginTag(writer, null);
	}
}
