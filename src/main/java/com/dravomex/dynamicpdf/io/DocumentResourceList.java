/*
 * Hands out object numbers and keeps the drawing order in step with them. The list and the
 * identity map are filled together, so drawResources writes the resources in the order their
 * numbers were counted. After prepare the numbering is frozen.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.IdentityHashMap;

// The resources a document's pages use (page contents, fonts, images): each gets its object numbers
// when it is first added, counted on from the start number, and is drawn once after the pages.
public class DocumentResourceList {
	protected final ArrayList<Resource> resources = new ArrayList<Resource>();
	/**
	 * Keyed by identity, so two equal but distinct resources get separate objects.
	 */
	private final IdentityHashMap<Resource, Integer> numbers = new IdentityHashMap<Resource, Integer>();
	private final int startObjectNumber;
	private int nextObjectNumber;
	private boolean prepared;

	DocumentResourceList(int startObjectNumber) {
		this.startObjectNumber = startObjectNumber;
		nextObjectNumber = startObjectNumber;
	}

	// the number of the resource's (first) object
	public int add(Resource resource) {
		Integer number = numbers.get(resource);
		if (number == null) {
			// A resource numbered before prepare is still found afterwards; only a new one fails.
			if (prepared) {
				throw new GeneratorException("A resource was added after the pages were written.");
			}
			number = nextObjectNumber;
			numbers.put(resource, number);
			resources.add(resource);
			// A resource that needs several objects reserves all of them: from start 10, a
			// resource of 2 objects gets 10 and the next one starts at 12.
			nextObjectNumber += resource.getRequiredPdfObjects();
		}
		return number;
	}

	int getStartObjectNumber() {
		return startObjectNumber;
	}

	// the pages are written: no resource is added after this
	void prepare() {
		prepared = true;
	}

	void drawResources(DocumentWriter writer) {
		for (Resource resource : resources) {
			resource.draw(writer);
		}
	}
}
