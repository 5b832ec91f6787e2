package com.dravomex.dynamicpdf.merger;

// takes the trailer entries and cross-reference entries of a file as they are read
interface PdfObjectVisitor {
	// ID
	void visitObject(ParserUtil value);

	// Encrypt
	void visitName(ParserUtil value);

	// Info
	void visitEntry(ParserUtil value);

	// Root
	void visitReference(PdfReference value);

	// one entry of a cross-reference stream: type 1 gives the byte offset of the object
	void visitXref(int objectNumber, int type, int field2, int field3);
}
