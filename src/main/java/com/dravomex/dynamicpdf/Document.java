/*
 * Holds a PDF document's pages, sections, metadata, tagging options and licence level, and writes
 * it to a file. draw hands this document to a PdfFileWriter over a newly opened file.
 * drawInitialObjects writes the information dictionary and drawFinalObjects writes the catalog,
 * whose Pages reference depends on page object numbers the writer has already assigned. Features
 * raise the required licence level through requireLicense, and isWatermarkRequired compares that
 * level with the licensed one.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfFileWriter;

import java.io.FileOutputStream;

public class Document {
	// no licence key is held, so not even the lowest edition level is licensed
	private static final int LICENSED_LEVEL = -1;
	private static final char[] WATERMARK_NOTICE = "Evaluation copy".toCharArray();
	private final PageList pages = new PageList();
	private final SectionList sections = new SectionList();
	private final PdfVersion pdfVersion = PdfVersion.V1_4;
	private Optimization optimization;
	// the highest edition level the document's features need
	private int requiredLicenseLevel;
	private String creator;
	private String author;
	private String title;
	private TagOptions tag;
	private StructureTree structureTree;
	private Security security;

	public Document() {
	}

	public PageList getPages() {
		return pages;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public TagOptions getTag() {
		return tag;
	}

	public void setTag(TagOptions tag) {
		this.tag = tag;
	}

	// tagged documents keep their structure elements here
	public StructureTree getStructureTree() {
		// Created on first request and only while tag options are set; without them this returns
		// null. Once created, the tree stays even if the tag options are cleared later.
		if (structureTree == null && tag != null) {
			structureTree = new StructureTree();
		}
		return structureTree;
	}

	public Security getSecurity() {
		return security;
	}

	public SectionList getSections() {
		return sections;
	}

	public PdfVersion getPdfVersion() {
		return pdfVersion;
	}

	public Optimization getOptimization() {
		return optimization;
	}

	public void requireLicense(int level) {
		// Keeps the maximum, so asking for a lower level never lowers it; the level starts at 0.
		requiredLicenseLevel = Math.max(requiredLicenseLevel, level);
	}

	public boolean isWatermarkRequired() {
		// requiredLicenseLevel starts at 0 and only rises, so with LICENSED_LEVEL at -1 this is
		// true for every document.
		return requiredLicenseLevel > LICENSED_LEVEL;
	}

	public int getLicenseInfo() {
		return requiredLicenseLevel;
	}

	public static char[] getWatermarkNotice() {
		// A copy, so callers cannot alter the shared notice.
		return WATERMARK_NOTICE.clone();
	}

	// the document information dictionary, the first object
	public void drawInitialObjects(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		// Names and values alternate; a null value drops its pair, so with only a title set the
		// dictionary holds just Title.
		String[] entries = { "Creator", creator, "Author", author, "Title", title };
		for (int i = 0; i < entries.length; i += 2) {
			if (entries[i + 1] != null) {
				writer.writeName(entries[i]);
				writer.writeText(entries[i + 1]);
			}
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	// the catalog, after the pages; the page tree's root is the first of the objects before them
	public void drawFinalObjects(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Type");
		writer.writeName("Catalog");
		writer.writeName("Pages");
		// getPageObject(1) less the page tree node count; for example 7 and 2 give 5.
		writer.writeReference(writer.getPageObject(1) - pages.getPageTreeNodeCount());
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	public void draw(String filePath) throws Exception {
		// try-with-resources closes the file even when writing throws, though a partly written
		// file then remains.
		try (FileOutputStream output = new FileOutputStream(filePath)) {
			new PdfFileWriter(output, this).draw();
		}
	}
}
