/*
 * Holds the byte tokens of PDF syntax and the document-level state both writers share: the catalog
 * and encryption object numbers, the current section and the font subset in use. Subclasses supply
 * the object numbering and the byte output. The concrete helpers build on those, so
 * writeFormStart, prepareResources and getPageObjectNumber read the next object number at the
 * moment they are called. The fixed tokens are encoded once, so each write copies prepared bytes.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.Section;
import com.dravomex.dynamicpdf.text.IFontSubsettable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;

import org.xml.sax.SAXException;

// Writes the objects of a Document in PDF syntax: PdfFileWriter writes them straight to the output,
// PdfObjectWriter collects them and writes them out by priority.
public abstract class DocumentWriter {
	protected static final byte[] text_true = bytes("true");
	protected static final byte[] text_false = bytes("false");
	protected static final byte[] text_null = bytes("null");
	/**
	 * Follows an object number, so writing 12 and then this gives "12 0 obj"; these tokens always
	 * give generation 0.
	 */
	protected static final byte[] objHeader = bytes(" 0 obj\n");
	protected static final byte[] objFooter = bytes("\nendobj\n");
	/**
	 * Follows an object number, as in "12 0 R".
	 */
	protected static final byte[] referenceSuffix = bytes(" 0 R");
	protected static final byte[] streamHeader = bytes("stream\n");
	protected static final byte[] streamFooter = bytes("\nendstream");
	/**
	 * The entry count comes next, and the free entry's leading newline ends that line: "xref\n0
	 * 12\n0000000000 65535 f\r\n".
	 */
	protected static final byte[] xrefHeader = bytes("xref\n0 ");
	protected static final byte[] xrefFreeEntry = bytes("\n0000000000 65535 f\r\n");
	/**
	 * Ends an in-use xref entry after its 10 digit offset, making a 20 byte line that closes with
	 * \r\n.
	 */
	protected static final byte[] text__00000_n_ = bytes(" 00000 n\r\n");
	protected static final byte[] trailerHeader = bytes("trailer\n");
	/**
	 * The byte offset of the xref section goes between this and eofMarker.
	 */
	protected static final byte[] startXrefHeader = bytes("\nstartxref\n");
	protected static final byte[] eofMarker = bytes("\n%%EOF\n");
	protected static final byte[] sizeName = bytes("Size");
	protected static final byte[] rootName = bytes("Root");
	protected static final byte[] infoName = bytes("Info");
	protected static final byte[] encryptName = bytes("Encrypt");
	protected static final byte[] idName = bytes("ID");
	/**
	 * One header per minor version, 1.3 to 1.7.
	 */
	protected static final byte[] text_pdf_1_3_header = header('3');
	protected static final byte[] text_pdf_1_4_header = header('4');
	protected static final byte[] text_pdf_1_5_header = header('5');
	protected static final byte[] text_pdf_1_6_header = header('6');
	protected static final byte[] text_pdf_1_7_header = header('7');
	// read by the number writers of the page's content: null while writing runs as it should
	private static String[] flowState;
	private final Document document;
	/**
	 * Both object numbers stay 0 until markObjectNumber or setEncryptObjectNumber sets them.
	 */
	private int rootObjectNumber;
	private int encryptObjectNumber;
	private Section currentSection;
	private SegmentRef[] segmentRefs;
	private IFontSubsettable fontSubsetter;

	protected DocumentWriter(Document document) {
		this.document = document;
	}

	/**
	 * Latin-1 gives one byte per character, so a token's byte length equals its character length,
	 * the header's characters above 127 included.
	 */
	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	// the version line, then a comment of bytes above 127 that marks the file as binary
	private static byte[] header(char minorVersion) {
		return bytes("%PDF-1." + minorVersion + "\n%\u00e2\u00e3\u00cf\u00d3\n");
	}

	static String[] getFlowState() {
		return flowState;
	}

	public Document getDocument() {
		return document;
	}

	public abstract void draw() throws IOException, ParseException, SAXException;

	public abstract int getWriterType();

	// the number the next object gets, and the one offset objects after it
	public abstract int getObjectNumber();

	public abstract int getObjectNumber(int offset);

	// the object number of a page, from 1
	public abstract int getPageObject(int pageNumber);

	public abstract DocumentResourceList getResources();

	public abstract int getOutputLength();

	public abstract int writeBeginObject();

	public abstract void writeEndObject();

	public abstract void writeByte(byte value);

	public abstract void write(byte[] data);

	public abstract void write(byte[] data, int length);

	public abstract void write(byte[] data, int offset, int length);

	public abstract void writeArrayOpen();

	public abstract void writeArrayClose();

	public abstract void writeDictionaryOpen();

	public abstract void writeDictionaryClose();

	public abstract void writeBoolean(boolean value);

	public abstract void writeTrue();

	public abstract void writeNull();

	public abstract void writeName(byte name);

	// a one letter name followed by a number, as /F12
	public abstract void writeName(byte name, int number);

	public abstract void writeName(String name);

	public abstract void writeName(byte[] name);

	// a name written as it is held, slash included
	public abstract void writeName(byte[] data, int offset, int length);

	public abstract void writeName(byte[] name, String suffix);

	public abstract void writeNumber(float value);

	public abstract void writeNumber(int value);

	public abstract void writeNumber(short value);

	// a number written as it is held
	public abstract void writeNumber(byte[] data, int offset, int length);

	public abstract void writeNumber0();

	public abstract void writeNumber1();

	public abstract void writeNumberNeg1();

	// a colour component from 0 to 1
	public abstract void writeNumberColor(float value);

	/**
	 * Delegates to writeNumber(int), so a subclass that changes integer output changes this too.
	 */
	public void writeInteger(int value) {
		writeNumber(value);
	}

	// the Length of a stream whose data follows
	public void writeStreamLength(int length) {
		// Delegates to writeNumber(int). FormFieldDrawer.draw passes the length of its
		// precompressed content here, before the stream bytes follow.
		writeNumber(length);
	}

	public abstract void writeReference(int objectNumber);

	// a reference that does not make the object it names part of this one's (PdfObjectWriter)
	public abstract void writeReferenceShallow(int objectNumber);

	public abstract void writeString(String text);

	public abstract void writeString(byte[] text);

	// UTF-16 text with a byte order mark
	public abstract void writeUnicodeString(byte[] text, boolean byteOrderMark);

	// a string of single bytes if every character has one, else of UTF-16
	public abstract void writeText(String text);

	public abstract void writeText(byte[] text);

	public abstract void writeTextWithoutEncryption(byte[] text);

	public abstract void writeTextRawWithoutEncryption(byte[] data, int offset, int length);

	public abstract void writeStream(byte[] data, int length);

	public abstract void writeStream(byte[] data, int offset, int length);

	// deflates the data as it writes it; returns the compressed length
	public abstract int writeStreamWithCompression(byte[] data, int length);

	public abstract void writeStreamData(byte[] data, int length);

	public abstract void writeStreamData(byte[] data, int offset, int length);

	public abstract void writeEncryptedStream(byte[] data, int length);

	public abstract void writeEncryptedStream(byte[] data, int offset, int length);

	public abstract void writePrecompressedStream(PrecompressedStream stream);

	// begins the object of a form XObject of the given size: its dictionary up to its bounding box
	void writeFormStart(float width, float height) {
		// The dictionary is left open after BBox. The caller adds its resources and stream keys,
		// closes the dictionary and writes the stream, as FormFieldDrawer.draw does.
		writeBeginObject();
		writeDictionaryOpen();
		writeName("Type");
		writeName("XObject");
		writeName("Subtype");
		writeName("Form");
		writeName("BBox");
		writeArrayOpen();
		// The box runs from the origin to width and height, so a 20 by 10 field gives [0 0 20 10].
		writeNumber0();
		writeNumber0();
		writeNumber(width);
		writeNumber(height);
		writeArrayClose();
	}

	// a fresh buffer for the content of an appearance stream
	public ContentBuffer getContentBuffer() {
		// Returns a new buffer on every call; nothing here keeps or reuses it.
		return new ContentBuffer();
	}

	// the font the text written next is shown in, when it is embedded as a subset
	void setFontSubsetter(IFontSubsettable fontSubsetter) {
		// Stays set until clearFontSubsetter, so the two calls bracket the text of one font.
		this.fontSubsetter = fontSubsetter;
	}

	void clearFontSubsetter() {
		fontSubsetter = null;
	}

	SegmentRef[] getSegmentRefs() {
		return segmentRefs;
	}

	// the document catalog, named by the trailer
	void markObjectNumber(int objectNumber) {
		// Only records the number, which getRootObjectNumber returns.
		rootObjectNumber = objectNumber;
	}

	int getRootObjectNumber() {
		return rootObjectNumber;
	}

	void setEncryptObjectNumber(int objectNumber) {
		encryptObjectNumber = objectNumber;
	}

	int getEncryptObjectNumber() {
		return encryptObjectNumber;
	}

	// before anything is written, a page with elements to draw learns the object it is written as
	void registerPage(Page page, int objectNumber) {
		// Only passes the number on to the page.
		page.setStartObjectNumber(objectNumber);
	}

	// the resource objects are written from the next object on, as their numbers were counted
	void prepareResources(DocumentResourceList resources) {
		// The list counted its numbers from its start number, so the writer's next object must be
		// exactly that number. Start 10 passes only when the next object is 10; 9 or 11 throws,
		// since every resource number would name the wrong object.
		if (resources.getStartObjectNumber() != getObjectNumber()) {
			throw new GeneratorException("The resource objects do not follow the document objects.");
		}
	}

	// whether a section of the document begins at the page (from 0); it is then the current one
	boolean isSectionStart(int pageIndex) {
		// The sections are looked up by page index and give null where no section starts. A
		// non-null section becomes current as a side effect, so pages must be checked in order for
		// getCurrentSection to be right.
		Section section = document.getSections().get(pageIndex);
		if (section != null) {
			currentSection = section;
		}
		return section != null;
	}

	Section getCurrentSection() {
		return currentSection;
	}

	// While a page is drawn its object is the next one: its elements' resources are written later.
	int getPageObjectNumber() {
		return getObjectNumber();
	}

	int getLastObjectIndex() {
		// The number of the object written last, one below the next: a next number of 15 gives 14.
		return getObjectNumber() - 1;
	}

	// the character's byte in a text string (PDFDocEncoding, here Latin-1), 0 if it has none
	byte encodeChar(char c) {
		// Printable ASCII, tab, newline, carriage return and 160 to 255 keep their code as the
		// byte, with the same bits as a signed byte. Everything else becomes 0, including other
		// control characters and 127 to 159: 'é' (233) gives 233, '€' (8364) gives 0.
		return c >= 32 && c < 127 || c >= 160 && c <= 255 || c == '\t' || c == '\n' || c == '\r' ? (byte) c : 0;
	}
}
