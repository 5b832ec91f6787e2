/*
 * Numbers structure elements in the order they are registered and maps each one to its number. For
 * forms read from a file, it also makes one Form element per page and StructParent value. It
 * assigns parent-tree keys to their widgets in call order.
 */
package com.dravomex.dynamicpdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StructureTree {
	private final ArrayList<StructureElement> elements = new ArrayList<StructureElement>();
	// each registered element and its number in the tree
	private final HashMap<Tag, Integer> elementMap = new HashMap<Tag, Integer>();

	public void addElement(StructureElement element) {
		// Appends without a map entry; later registered elements still take the list size, so
		// their numbers count this one too.
		elements.add(element);
	}

	// adds the element once, numbered in the order it is written
	public void register(StructureElement element) {
		if (!elementMap.containsKey(element)) {
			// The number is the list size before adding, so numbers run 0, 1, 2 in registration
			// order; a repeat keeps its number but is marked written again.
			elementMap.put(element, elements.size());
			addElement(element);
		}
		element.setWritten(true);
	}

	public Map<Tag, Integer> getElementMap() {
		return elementMap;
	}

	// The form fields of read documents (merger.forms): one Form element for each page and
	// StructParent value, and the parent tree entries of their widgets, by key.
	private final HashMap<String, StructureElement> fieldElements = new HashMap<String, StructureElement>();
	private final ArrayList<StructureElement> parentEntries = new ArrayList<StructureElement>();

	public StructureElement findElement(Object page, int structParent, int objectNumber) {
		// The key uses the page's identity hash, so distinct page objects that compare equal still
		// get separate elements; objectNumber is not used.
		String key = System.identityHashCode(page) + " " + structParent;
		StructureElement element = fieldElements.get(key);
		if (element == null) {
			element = new StructureElement(TagType.getForm());
			element.setTree(this);
			fieldElements.put(key, element);
		}
		return element;
	}

	// a new key of the parent tree for a widget of the element
	int addParentEntry(StructureElement element) {
		parentEntries.add(element);
		// Keys run 0, 1, 2 in call order, and one element may hold many keys.
		return parentEntries.size() - 1;
	}

	// a widget's StructParent entry
	public void writeEntry(com.dravomex.dynamicpdf.io.DocumentWriter writer, int key) {
		writer.writeName("StructParent");
		writer.writeNumber(key);
	}
}
