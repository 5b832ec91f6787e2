/*
 * Serves two roles. For writing, it pairs a Document with a WriterState that holds the stream
 * buffer and page tracker used for hints. For reading, the byte-array constructor builds an
 * ObjectResolver over a PDF file's bytes, and the page, table and encryption getters delegate to
 * it. A document built one way leaves the other way's fields null.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfEncryption;
import com.dravomex.dynamicpdf.merger.PdfPageList;

// a Document written with a hint stream (PdfFileWriter2): the state its writing keeps for the hints
public class PdfDocument {
	private final Document document;
	private final WriterState writerState;

	PdfDocument(Document document, StreamBuffer streamBuffer, PageTracker hintInfo) {
		this.document = document;
		writerState = new WriterState(streamBuffer, hintInfo);
	}

	Document getDocument() {
		return document;
	}

	// the resources documents read from files share; never null (merger.SymbolEncoding)
	private static final Resource[] sharedResources = new Resource[0];
	// a document read from the bytes of a PDF file (merger): its objects are found through its parser
	private ObjectResolver parser;

	public PdfDocument(byte[] data) {
		// The document, buffer and tracker stay null, and the resolver is handed this object while
		// it is still being constructed.
		this(null, null, null);
		parser = new ObjectResolver(this, data);
	}

	public static Resource[] getResources() {
		return sharedResources;
	}

	public ObjectResolver getParser() {
		return parser;
	}

	/**
	 * This returns the same resolver as getParser, just as getPageList returns the same as
	 * getPages.
	 */
	public ObjectResolver getObjectTable() {
		return parser;
	}

	public PdfPageList getPages() {
		// This needs a document built from bytes; otherwise parser is null and the call throws
		// NullPointerException.
		return parser.getPages();
	}

	public PdfPageList getPageList() {
		return parser.getPages();
	}

	public PdfEncryption getDecryptor() {
		return parser.getEncryption();
	}

	WriterState getWriterState() {
		return writerState;
	}

	static class WriterState {
		private final StreamBuffer streamBuffer;
		private final PageTracker hintInfo;

		WriterState(StreamBuffer streamBuffer, PageTracker hintInfo) {
			this.streamBuffer = streamBuffer;
			this.hintInfo = hintInfo;
		}

		StreamBuffer getStreamBuffer() {
			return streamBuffer;
		}

		PageTracker getHintInfo() {
			return hintInfo;
		}
	}
}
