/*
 * The fixed set of object kinds that each ParserUtil subclass reports through getType. There is
 * one instance per kind, so kinds are compared by identity, as Keyword.draw does. Each kind passes
 * its own number, 1 to 8, to Enums.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

// the kinds of object a PDF file holds
public final class ObjectType extends Enums {
	public static final ObjectType NUMBEROBJECT = new ObjectType(1);
	public static final ObjectType STRINGOBJECT = new ObjectType(2);
	public static final ObjectType NAMEOBJECT = new ObjectType(3);
	public static final ObjectType ARRAYOBJECT = new ObjectType(4);
	public static final ObjectType DICTIONARYOBJECT = new ObjectType(5);
	public static final ObjectType REFERENCEOBJECT = new ObjectType(6);
	public static final ObjectType BOOLEANOBJECT = new ObjectType(7);
	public static final ObjectType NULLOBJECT = new ObjectType(8);

	private ObjectType(int value) {
		super(value);
	}
}
