/*
 * One key/value pair of a parsed dictionary. The constructor reads a name at the index and then
 * the object that follows it, and PdfDictionary chains the entries through next. The included flag
 * starts true and lets a caller leave the entry out of later drawing without unlinking it.
 */
package com.dravomex.dynamicpdf.merger;

// a key and its value in a dictionary; the entries of a dictionary are chained
public class DictionaryEntry {
	private final PdfFilterParams key;
	private final ParserUtil value;
	private DictionaryEntry next;
	private boolean included = true;

	DictionaryEntry(PdfEncryption encryption, byte[] data, int index) {
		key = new PdfFilterParams(data, index);
		// The value starts where the key and the whitespace after it end.
		value = ParserUtil.parse(encryption, data, key.getEnd());
	}

	public PdfFilterParams getKey() {
		return key;
	}

	public ParserUtil getValue() {
		return value;
	}

	public ParserUtil getValueObject() {
		return value;
	}

	public DictionaryEntry getNext() {
		return next;
	}

	void setNext(DictionaryEntry next) {
		this.next = next;
	}

	// an entry taken out is not drawn again with its dictionary
	public boolean isIncluded() {
		return included;
	}

	public void setIncluded(boolean included) {
		this.included = included;
	}
}
