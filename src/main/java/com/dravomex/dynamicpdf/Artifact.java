package com.dravomex.dynamicpdf;

public class Artifact extends Tag {
	@Override
	public boolean isStructureElement() {
		return false;
	}
}
