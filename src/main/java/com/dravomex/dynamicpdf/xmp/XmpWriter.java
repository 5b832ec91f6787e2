/*
 * Appends XMP markup to a StringBuilder owned by the caller. It carries the creator tool, date,
 * author and keywords for schemas to read but never writes them itself. A schema calls
 * beginDescription, then draw for its properties, then endDescription, so each description is
 * closed before the next opens.
 */
package com.dravomex.dynamicpdf.xmp;

import java.util.Date;

// Writes the schemas' XMP packet text into a buffer; holds the document facts the schemas write.
public class XmpWriter {
	private final StringBuilder out;
	private final String creatorTool;
	private final Date date;
	private final String author;
	private final String keywords;

	public XmpWriter(StringBuilder out, String creatorTool, Date date, String author, String keywords) {
		this.out = out;
		this.creatorTool = creatorTool;
		this.date = date;
		this.author = author;
		this.keywords = keywords;
	}

	public void draw(String text) {
		out.append(text);
	}

	// opens an rdf:Description declaring the schema's namespace prefix
	public void beginDescription(String prefix, String namespaceUri, String separator) {
		out.append("<rdf:Description rdf:about=\"\"").append(separator).append("xmlns:").append(prefix).append("=\"")
				.append(namespaceUri).append("\">");
	}

	public void endDescription() {
		out.append("</rdf:Description>");
	}

	public String getCreatorTool() {
		return creatorTool;
	}

	public Date getDate() {
		return date;
	}

	public String getAuthor() {
		return author;
	}

	public String getKeywords() {
		return keywords;
	}
}
