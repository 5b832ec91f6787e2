package com.dravomex.dynamicpdf;

import java.util.ArrayList;

public class StructureTree {
	private final ArrayList<StructureElement> elements = new ArrayList<StructureElement>();

	public void addElement(StructureElement element) {
		elements.add(element);
	}
}
