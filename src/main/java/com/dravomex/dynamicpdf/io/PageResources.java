/*
 * Records, per kind of resource, the object numbers a content stream uses, and writes the stream's
 * Resources dictionary from them. Names.add registers the resource with the document and writes
 * its name into the content at the same time, so the stream and the dictionary use the same
 * number. Each kind writes a sub-dictionary only when it has names.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;

// The resources a content stream names, by kind; a resource is named by its letter and its object
// number, as /F12, so a name stands for the same resource on every page.
public class PageResources {
	private final Names fonts = new Names((byte) 'F', "Font");
	private final Names xObjects = new Names((byte) 'X', "XObject");
	private final Names extGStates = new Names((byte) 'G', "ExtGState");
	private final Names patterns = new Names((byte) 'P', "Pattern");

	public Names getFonts() {
		return fonts;
	}

	public Names getXObjects() {
		return xObjects;
	}

	public Names getExtGStates() {
		return extGStates;
	}

	public Names getPatterns() {
		return patterns;
	}

	// the Resources entry of the stream's dictionary
	public void draw(DocumentWriter writer) {
		writer.writeName("Resources");
		writer.writeDictionaryOpen();
		fonts.draw(writer);
		xObjects.draw(writer);
		extGStates.draw(writer);
		patterns.draw(writer);
		writer.writeDictionaryClose();
	}

	public static class Names {
		private final byte letter;
		private final String kind;
		/**
		 * Each number appears once, in order of first use, and the dictionary lists them in that
		 * order.
		 */
		private final ArrayList<Integer> objectNumbers = new ArrayList<Integer>();

		Names(byte letter, String kind) {
			this.letter = letter;
			this.kind = kind;
		}

		// adds the resource to the document and writes its name into the writer's content
		public void add(Resource resource, OperatorWriter writer) {
			int objectNumber = writer.getDocumentWriter().getResources().add(resource);
			// A resource used twice has its name written twice but is listed only once; contains
			// is a linear search.
			if (!objectNumbers.contains(objectNumber)) {
				objectNumbers.add(objectNumber);
			}
			// 12 bytes hold the slash, the letter and up to ten digits of a non-negative int.
			ChunkWriter chunk = writer.getOutputBuffer().reserve(12);
			chunk.writeByte((byte) '/');
			chunk.writeByte(letter);
			chunk.writeInt(objectNumber);
		}

		void draw(DocumentWriter writer) {
			if (objectNumbers.isEmpty()) {
				return;
			}
			writer.writeName(kind);
			writer.writeDictionaryOpen();
			for (int objectNumber : objectNumbers) {
				writer.writeName(letter, objectNumber);
				writer.writeReference(objectNumber);
			}
			writer.writeDictionaryClose();
		}
	}
}
