/*
 * A page: its dimensions, the elements placed on it, and the routine that writes it out. drawPage
 * draws each element into a fresh PageWriter that has its own resources and content buffer, and
 * adds that content to the document writer's resources. It then writes the page dictionary, which
 * refers to the parent node, the content, the resources and the annotations. drawPage also sets
 * the drawn flag, after which getPendingElements returns null.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.io.StreamBuffer;

import java.util.ArrayList;
import java.util.List;

public class Page {
	private final PageDimensions dimensions;
	private final List<PageElement> elements = new ArrayList<PageElement>();
	// the object the page is written as
	private int startObjectNumber;
	private boolean drawn;

	public Page(PageSize size, PageOrientation orientation, float margin) {
		dimensions = new PageDimensions(size, orientation, margin);
	}

	public PageDimensions getDimensions() {
		return dimensions;
	}

	public List<PageElement> getElements() {
		return elements;
	}

	public void setStartObjectNumber(int startObjectNumber) {
		this.startObjectNumber = startObjectNumber;
	}

	// the elements still to be drawn, null when there are none
	public List<PageElement> getPendingElements() {
		// Null both after drawPage has run and for a page with no elements, so callers never need
		// to tell the two apart.
		return drawn || elements.isEmpty() ? null : elements;
	}

	// a tagged document tags the page's content if an element can be tagged
	public boolean isTaggingEnabled() {
		for (PageElement element : elements) {
			if (element.isTaggable()) {
				return true;
			}
		}
		return false;
	}

	// Draws the elements, between the evaluation watermark's parts, into the page's content, which
	// is written with the document's resources, then writes the page object.
	public void drawPage(DocumentWriter writer, int parent, int index, int pageNumber) {
		PageResources resources = new PageResources();
		PageWriter pageWriter = new PageWriter(this, resources, writer, new StreamBuffer(), index, pageNumber);
		pageWriter.drawWatermarkPrepend();
		for (PageElement element : elements) {
			element.draw(pageWriter);
		}
		pageWriter.drawWatermarkAppend();
		pageWriter.setGraphicsMode();
		// Set before the dictionary is written, so getPendingElements returns null from here on
		// even if the write fails.
		drawn = true;
		// Adding the content first yields the object number that the Contents entry refers to.
		int contents = writer.getResources().add(pageWriter);
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Type");
		writer.writeName("Page");
		writer.writeName("Parent");
		writer.writeReference(parent);
		writer.writeName("MediaBox");
		writer.writeArrayOpen();
		// MediaBox is [0 0 width height], for example [0 0 792 612] for a landscape page of 612 by
		// 792.
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumber(dimensions.getWidth());
		writer.writeNumber(dimensions.getHeight());
		writer.writeArrayClose();
		writer.writeName("Contents");
		writer.writeReference(contents);
		// The resources are written only now, after every element has drawn into pageWriter.
		resources.draw(writer);
		pageWriter.getAnnotations().draw(writer);
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
