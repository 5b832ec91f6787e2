/*
 * Draws a clickable rectangle. draw first lets the base class register the element's required
 * licence level with the writer; then drawLink works out the rectangle in PDF coordinates and
 * queues an annotation resource on the writer. That resource writes its dictionary only when the
 * document is output. Only a UrlAction yields an action entry.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.UrlAction;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

// an area of the page that carries out an action when clicked (a link annotation)
public class Link extends TaggablePageElement {
	private final float x;
	private final float y;
	private final float width;
	private final float height;
	private final Action action;

	public Link(float x, float y, float width, float height, Action action) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.action = action;
	}

	@Override
	public byte getTypeCode() {
		return 48;
	}

	@Override
	public void draw(PageWriter writer) {
		super.draw(writer);
		drawLink(writer);
	}

	// Adds the link to the annotations of the page being written: a Link annotation over its
	// area, without a border, with a URI action for a UrlAction.
	public void drawLink(PageWriter writer) {
		PageDimensions page = writer.getDimensions();
		// The rectangle is computed now, from the writer's current dimensions, and captured by the
		// anonymous resource, so later changes to the writer do not move the link. Rect takes
		// opposite corners, here built from x..x+width and y..y+height.
		final float[] rect = { page.getPdfX(x), page.getPdfY(y + height), page.getPdfX(x + width), page.getPdfY(y) };
		writer.getAnnotations().add(new Resource() {
			@Override
			public void draw(DocumentWriter out) {
				out.writeBeginObject();
				out.writeDictionaryOpen();
				out.writeName("Type");
				out.writeName("Annot");
				out.writeName("Subtype");
				out.writeName("Link");
				out.writeName("Rect");
				out.writeArrayOpen();
				for (float value : rect) {
					out.writeNumber(value);
				}
				out.writeArrayClose();
				out.writeName("Border");
				out.writeArrayOpen();
				// The three zero entries are the corner radii and the border width, so no outline
				// is drawn around the link.
				out.writeNumber0();
				out.writeNumber0();
				out.writeNumber0();
				out.writeArrayClose();
				// Any other kind of action writes no A entry, which leaves a link with no action.
				if (action instanceof UrlAction) {
					out.writeName("A");
					out.writeDictionaryOpen();
					out.writeName("S");
					out.writeName("URI");
					out.writeName("URI");
					out.writeText(((UrlAction) action).getUrl());
					out.writeDictionaryClose();
				}
				out.writeDictionaryClose();
				out.writeEndObject();
			}
		});
	}
}
