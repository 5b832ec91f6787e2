package com.dravomex.dynamicpdf;

public class Document {
	private final PageList pages = new PageList();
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
		if (structureTree == null && tag != null) {
			structureTree = new StructureTree();
		}
		return structureTree;
	}

	public Security getSecurity() {
		return security;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}

	public void draw(String filePath) throws Exception {
		// the document writer joins here (io issue): a FileOutputStream on filePath handed to
		// new io.PdfFileWriter(out, this).draw(), which draws each page through io.PageWriter
		throw new GeneratorException("no document writer is joined to write " + filePath);
	}
}
