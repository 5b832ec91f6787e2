/*
 * Collects the annotation resources drawn on one page and writes the page's Annots array, adding
 * each annotation to the document's resources to get the number it is referred to by.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;

// the annotations (links) drawn on a page; each is written as an object of its own
public class PageAnnotationList {
	private final ArrayList<Resource> annotations = new ArrayList<Resource>();

	public void add(Resource annotation) {
		annotations.add(annotation);
	}

	// the Annots entry of the page's dictionary
	public void draw(DocumentWriter writer) {
		// With no annotations, the page dictionary gets no Annots entry at all.
		if (annotations.isEmpty()) {
			return;
		}
		writer.writeName("Annots");
		writer.writeArrayOpen();
		for (Resource annotation : annotations) {
			writer.writeReference(writer.getResources().add(annotation));
		}
		writer.writeArrayClose();
	}
}
