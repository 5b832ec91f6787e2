/*
 * Stores the document's objects by number in a list whose index is the object number. Before
 * output, it lays them out by priority: each referenced object is raised to the priority of the
 * object that refers to it, and then all objects are sorted for ObjectTableWriter.
 */
package com.dravomex.dynamicpdf.io;

import java.util.ArrayList;

// the objects of a PdfObjectWriter by number
public class ObjectTable {
	private final ArrayList<ObjectEntry> entries;

	ObjectTable(int pageCount) {
		// This is only the starting capacity; the list grows as getOrCreate asks for higher
		// numbers.
		entries = new ArrayList<ObjectEntry>(4 * pageCount + 16);
	}

	public ObjectEntry get(int objectNumber) {
		return entries.get(objectNumber);
	}

	public ObjectEntry getOrCreate(int objectNumber) {
		// Any gap is filled with new entries numbered by their index, so the entry at index n has
		// number n; asking for 5 in a table of 3 adds entries 3, 4 and 5.
		while (entries.size() <= objectNumber) {
			entries.add(new ObjectEntry(entries.size()));
		}
		return entries.get(objectNumber);
	}

	// Orders the objects by priority, highest first; an object referred to (not shallowly) by
	// another comes no later than it.
	ObjectTableWriter prepareOutput(PdfObjectWriter writer) {
		// One pass runs in table order, and a priority is only ever raised here: if object 5 at
		// priority 10 refers to object 3 at priority 0, object 3 is raised to 10.
		for (ObjectEntry entry : entries) {
			for (ByteSource segment : entry.getSegments()) {
				if (segment instanceof ReferenceSegment && !((ReferenceSegment) segment).isShallow()) {
					ObjectEntry target = ((ReferenceSegment) segment).getTarget();
					target.setPriority(Math.max(target.getPriority(), entry.getPriority()));
				}
			}
		}
		ArrayList<ObjectEntry> order = new ArrayList<ObjectEntry>(entries);
		// List.sort is stable, so objects of equal priority keep their number order.
		order.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
		return new ObjectTableWriter(writer, order);
	}
}
