/*
 * A fixed set of three array kinds. Each pairs the number passed to Enums with the RDF container
 * name that XmpArray writes.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

// the RDF container an XmpArray is written as
public final class XmpArrayType extends Enums {
	public static final XmpArrayType ORDERED = new XmpArrayType(1, "Seq");
	public static final XmpArrayType UNORDERED = new XmpArrayType(2, "Bag");
	// alternatives, of which a reader picks one (languages, thumbnail sizes)
	public static final XmpArrayType ALTERNATIVE = new XmpArrayType(3, "Alt");
	private final String element;

	private XmpArrayType(int value, String element) {
		super(value);
		this.element = element;
	}

	/**
	 * Returns the element name, e.g. ORDERED gives "Seq", which is written as <rdf:Seq>.
	 */
	@Override
	public String getName() {
		return element;
	}
}
