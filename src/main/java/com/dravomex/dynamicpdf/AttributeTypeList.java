/*
 * Append-only list of attribute objects in insertion order; capacity only presizes the backing
 * list.
 */
package com.dravomex.dynamicpdf;

import java.util.ArrayList;

public class AttributeTypeList {
	private final ArrayList<AttributeObject> items;

	public AttributeTypeList(int capacity) {
		items = new ArrayList<AttributeObject>(capacity);
	}

	public void add(AttributeObject attributeObject) {
		items.add(attributeObject);
	}
}
