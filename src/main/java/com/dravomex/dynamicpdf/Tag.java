/*
 * Base of the markers that open marked content on a page: a structure element or the shared
 * artifact. beginTag opens one, and the static endTag closes whatever is open and clears the
 * writer's artifact state.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

public abstract class Tag {
	private static Artifact artifact;

	public static Artifact getArtifact() {
		// Made once on first use and then shared by every caller.
		if (artifact == null) {
			artifact = new Artifact();
		}
		return artifact;
	}

	public abstract boolean isStructureElement();

	// opens the element's marked content in the page's content stream; endTag closes it
	public abstract void beginTag(PageWriter writer, PageElement element);

	public void write(PageWriter writer, PageElement element) {
		beginTag(writer, element);
	}

	// ends the marked content, and with it any artifact
	public static void endTag(PageWriter writer) {
		writer.setArtifact(false);
		writer.endMarkedContent();
	}

	/**
	 * Identical to endTag; an artifact needs no separate closing step.
	 */
	public static void endArtifact(PageWriter writer) {
		endTag(writer);
	}
}
