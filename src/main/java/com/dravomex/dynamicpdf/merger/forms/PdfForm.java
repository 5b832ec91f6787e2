/*
 * Reads a document's interactive form when the document is opened. It builds the field tree from
 * the form's field array, then links each page to the fields whose widgets its annotation array
 * names. It also reads the form-wide defaults for alignment, appearance and resources, maps
 * resource fonts onto standard fonts, and tracks the highest license level that changes to the
 * fields need, which it passes on when entries are written.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfDocument;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DictionaryResource;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.ParserUtil;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfFilterParams;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfPageList;
import com.dravomex.dynamicpdf.merger.PdfString;

// The interactive form of a read document (the catalog's /AcroForm): its fields and the
// defaults they inherit (DA, Q, DR).
public class PdfForm {
	private final PdfDocument document;
	private final PdfDictionary dictionary;
	private final PdfFormFieldList fields;
	private int requiredLicense;
	private boolean valuesChanged;

	public PdfForm(PdfDocument document) {
		this.document = document;
		ObjectResolver resolver = document.getParser();
		// A document without a form gives a null dictionary and an empty field list, not an error.
		dictionary = (PdfDictionary) value(resolver.getCatalog(), 26072939);
		fields = new PdfFormFieldList(resolver, this, null, (PdfArray) value(dictionary, 111565591));
		// each page holds the fields whose widgets its /Annots names
		PdfPageList pages = document.getPages();
		// Pages are not scanned at all when there are no fields.
		for (int p = 0; fields.size() > 0 && p < pages.size(); p++) {
			PdfArray annotations = (PdfArray) value(pages.getPdfPage(p).getDictionary(), 29027271);
			for (int a = 0; annotations != null && a < annotations.size(); a++) {
				// A field is matched by the resolved annotation object, so a widget appears once
				// on each page that lists it.
				PdfFormField field = find(fields, annotations.get(a).resolve(resolver));
				if (field != null) {
					pages.getPdfPage(p).getAnnotations().add(field);
				}
			}
		}
	}

	// the field, or kid of a field, read from this dictionary
	private static PdfFormField find(PdfFormFieldList list, ParserUtil dictionary) {
		for (int i = 0; list != null && i < list.size(); i++) {
			PdfFormField field = list.getPdfFormField(i);
			// Depth first through the kids, comparing by identity: a match needs the resolver to
			// give the same dictionary object the field list holds.
			PdfFormField kid = field.getDictionary() == dictionary ? field : find(field.getChildFields(), dictionary);
			if (kid != null) {
				return kid;
			}
		}
		return null;
	}

	// the value of a key of a dictionary, references followed
	private ParserUtil value(PdfDictionary from, int hash) {
		// A null dictionary or a missing key gives null, so calls can be chained without checks.
		DictionaryEntry entry = from == null ? null : from.find(hash);
		return entry == null ? null : entry.getValue().resolve(document.getParser());
	}

	public PdfDocument getDocument() {
		return document;
	}

	Resource getDefaultResource() {
		ParserUtil resources = value(dictionary, 274);
		return resources == null ? null : new DictionaryResource(resources);
	}

	PdfNumber getDefaultAlignment() {
		return (PdfNumber) value(dictionary, 17);
	}

	PdfString getDefaultAppearance() {
		return (PdfString) value(dictionary, 257);
	}

	// the font of the default resources with this name, or null
	Font getFont(String name) {
		// Looks up the default resources, then their font dictionary; a miss at either step leaves
		// the loop empty and returns null.
		PdfDictionary fonts = (PdfDictionary) value((PdfDictionary) value(dictionary, 274), 1768372);
		for (DictionaryEntry entry = fonts == null ? null : fonts.getFirstEntry(); entry != null; entry = entry.getNext()) {
			if (entry.getKey().getName().equals(name)) {
				ParserUtil baseFont = value((PdfDictionary) entry.getValue().resolve(document.getParser()), 42320626);
				// The merged font keeps the unresolved entry value, so it can write a reference
				// back as a reference. A font without a base name is mapped from "" and becomes
				// Helvetica.
				return new MergedFormFont(name, entry.getValue(), standardFont(baseFont == null ? "" : ((PdfFilterParams) baseFont).getName()));
			}
		}
		return null;
	}

	// the standard font a base font name comes nearest
	private static Font standardFont(String name) {
		// Matching is by substring, so "Arial,BoldItalic" counts as bold and italic, matches no
		// family, and gives Helvetica Bold Oblique.
		boolean bold = name.contains("Bold");
		boolean italic = name.contains("Italic") || name.contains("Oblique");
		// Symbol and Dingbats are checked before style and ignore it.
		if (name.contains("Symbol")) {
			return Font.getSymbol();
		}
		if (name.contains("Dingbats")) {
			return Font.getZapfDingbats();
		}
		if (name.contains("Times")) {
			// For example, "Times-BoldItalic" gives Times Bold Italic and "Times-Roman" gives
			// Times Roman.
			return bold ? (italic ? Font.getTimesBoldItalic() : Font.getTimesBold()) : italic ? Font.getTimesItalic() : Font.getTimesRoman();
		}
		if (name.contains("Courier")) {
			return bold ? (italic ? Font.getCourierBoldOblique() : Font.getCourierBold()) : italic ? Font.getCourierOblique() : Font.getCourier();
		}
		return bold ? (italic ? Font.getHelveticaBoldOblique() : Font.getHelveticaBold()) : italic ? Font.getHelveticaOblique() : Font.getHelvetica();
	}

	// the edition of the library the changes to the form need; given to the document written
	public void requireLicense(int level) {
		// Keeps the highest level asked for; a lower request never lowers it.
		requiredLicense = Math.max(requiredLicense, level);
	}

	public void setValuesChanged(boolean valuesChanged) {
		this.valuesChanged = valuesChanged;
	}

	// the entries of a field dictionary still to be written, as they were read
	public void writeEntries(DocumentWriter writer, PdfDictionary entries) {
		// The output document is told the level before anything is written, so every written field
		// carries the form's need with it.
		writer.getDocument().requireLicense(requiredLicense);
		// Only entries still marked included are written, so keys excluded earlier, as in prepare,
		// are left out.
		entries.drawEntries(writer);
	}
}
