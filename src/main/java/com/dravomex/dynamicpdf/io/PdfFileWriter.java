/*
 * Turns a Document into PDF bytes on an OutputStream. draw() drives the whole run: it sets up an
 * encrypter when the document has Security, registers pages, then writes the version header, the
 * initial objects, the page tree, the pages, the final objects, the resources, the encryption
 * dictionary, the cross-reference table and the trailer, in that order. All output passes through
 * a byte buffer, and bytesFlushed plus bufferPos is always the current file offset;
 * writeBeginObject records that offset for the xref. The needsSpace flag records whether the last
 * token needs a separating space before the next number, boolean, null or reference.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Security;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.xml.sax.SAXException;

public class PdfFileWriter extends DocumentWriter {
    /**
     * Error texts for the exceptions thrown below; the static initializer fills all eight entries
     * once, in index order.
     */
    private static final String[] messages = new String[8];

    OutputStream output;
    Security security;
    /**
     * Stays null unless draw() finds a Security object, so only writeEncryptedStream and
     * writeEncryption may rely on it.
     */
    Encrypter encrypter;

    /**
     * Starts at 1024 bytes and is replaced by a larger array only when one ensureCapacity request
     * is bigger than the whole buffer.
     */
    byte[] buffer;
    int bufferPos;
    /**
     * Counts bytes already handed to output, including data written directly past the buffer, so
     * bytesFlushed + bufferPos is the absolute offset of the next byte.
     */
    int bytesFlushed = 0;

    /**
     * Object number of page 1: the page tree node count plus 2, so with 3 tree nodes page 1 is
     * object 5.
     */
    private int firstPageNumber;
    /**
     * Advanced only by writeEndObject, so it is the number the next writeBeginObject will use.
     */
    int nextObjectNumber = 1;

    private DocumentResourceList resourceList;
    private int xrefOffset = 0;
    /**
     * One Integer offset per writeBeginObject, in call order; writeXref writes them in exactly
     * this order.
     */
    private ArrayList objectOffsets = new ArrayList();
    /**
     * True after tokens such as numbers, names and references that would merge with a following
     * number; delimiters such as brackets and angle brackets reset it.
     */
    boolean needsSpace = false;

    /**
     * Built from a message text and the current time in milliseconds, so each run gets a different
     * seed.
     */
    private String idSeed = messages[4] + System.currentTimeMillis();

    /**
     * Uses the platform default charset; the same bytes become both trailer ID entries and the
     * input to security.getEncrypter.
     */
    private byte[] idBytes = idSeed.getBytes();

    // Decodes the message table from two length-prefixed encoded segments
    static {
        int objectIndex = -1;
        char currentChar = 20;
        int endPos = 0;
        int messageIndex = 0;
        while (true) {
            // Each pass reads segment lengths from the character that follows the previous segment
            // and stops once the end index reaches the pass limit; the second pass keeps filling
            // messages after the first.
            objectIndex++;
            endPos = currentChar + objectIndex;
            messages[messageIndex++] = decodeString(6, toChars(""
                    .substring(objectIndex, endPos)));
            if (endPos >= 152) break;
            currentChar = ""
                    .charAt(endPos);
            objectIndex = endPos;
        }
        objectIndex = -1;
        currentChar = 22;
        while (true) {
            objectIndex++;
            endPos = currentChar + objectIndex;
            messages[messageIndex++] = decodeString(102, toChars(""
                    .substring(objectIndex, endPos)));
            if (endPos >= 54) break;
            currentChar = ""
                    .charAt(endPos);
            objectIndex = endPos;
        }

    }

    public PdfFileWriter(OutputStream output, Document document) {
        super(document);
        buffer = new byte[1024];
        this.output = output;
        this.security = document.getSecurity();
    }

    // XOR-decodes the characters with the key and a mask that cycles every seven positions
    private static String decodeString(int key, char[] chars) {
        int len = chars.length;
        int offset = 0;
        while (len > offset) {
            char c = chars[offset];
            byte mask;
            switch (offset % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 67;
                    break;
                case 5:
                    mask = 51;
                    break;
                default:
                    mask = 82;
                    break;
            }

            // The key is first combined with the position mask, so the same key and text always
            // give the same result, and applying the step twice restores the input.
            chars[offset] = (char) (c ^ (key ^ mask));
            offset++;
        }
        // Interned so equal texts share one instance.
        return (new String(chars)).intern();

    }

    /**
     * Maps a signed byte to 0..255; for example -1 becomes 255 and 127 stays 127, so hex and digit
     * output never see negative values.
     */
    private static int toUnsigned(byte sByteVal) {
        int sInt = sByteVal;
        if (sInt < 0)
            sInt += 256;
        return sInt;
    }

    /**
     * Returns its argument unchanged so callers can write throw rethrow(e) inside a catch block.
     */
    private static GeneratorException rethrow(GeneratorException exception) {
        return exception;
    }

    /**
     * Keeps only the low byte of each char and escapes nothing; capacity for the whole string is
     * reserved first, so no flush happens in the middle of it.
     */
    private void writeRawString(String sText) {
        ensureCapacity(sText.length());

        int textPos = 0;
        while (textPos < sText.length()) {
            buffer[bufferPos++] = (byte) sText.charAt(textPos);
            textPos++;
        }
    }

    /**
     * Writes the bytes as <...> with two lowercase hex digits each, for example {0x0A, 0xFF} gives
     * <0aff>; 2n+2 bytes are reserved up front because writeHexDigit does no bounds check.
     */
    private void writeHexString(byte[] content) {
        ensureCapacity(content.length * 2 + 2);

        int pos = 0;

        buffer[bufferPos++] = (byte) 0x3c;
        while (pos < content.length) {
            writeHexByte(content[pos]);
            pos++;
        }
        buffer[bufferPos++] = (byte) 0x3e;

        // The closing angle bracket ends the token, so no separating space is needed after it.
        needsSpace = false;
    }

    /**
     * Splits the unsigned value into high and low nibble; for example 171 gives 171/16 = 10 ('a')
     * and 171%16 = 11 ('b').
     */
    private void writeHexByte(byte value) {
        int unsignedValue = toUnsigned(value);
        writeHexDigit((byte) (unsignedValue / 16));
        writeHexDigit((byte) (unsignedValue % 16));
    }

    /**
     * Keeps only the low byte of each char, one output byte per input char.
     */
    private byte[] toBytes(String text) {
        byte[] text_res = new byte[text.length()];

        for (int index = 0; text_res.length > index; index++)
            text_res[index] = (byte) text.charAt(index);

        return text_res;
    }

    // Writes a single lower-case hex digit
    private void writeHexDigit(byte digit) {
        // Uses ASCII offsets: 0..9 add 48 ('0'), 10..15 add 97-10, so 11 becomes 'b'; there is no
        // capacity check, so the caller must have reserved the byte.
        int scopeNumber = toUnsigned(digit);
        if (scopeNumber < 10)
            buffer[bufferPos++] = (byte) (48 + scopeNumber);
        else
            buffer[bufferPos++] = (byte) (97 + scopeNumber - 10);

    }

    /**
     * Reserves two bytes per char, the worst case where every char gets escaped; backslash and
     * both parentheses get a leading backslash and CR becomes \r, while other chars are cut to
     * their low byte.
     */
    private void writeEscapedString(String s) {
        ensureCapacity(s.length() * 2);
        int str_index = 0;
        while (s.length() > str_index) {
            byte valueByte = (byte) s.charAt(str_index);
            switch (valueByte) {
                case 92:
                case 40:
                case 41:
                    buffer[bufferPos++] = (byte) 92;
                    buffer[bufferPos++] = (byte) valueByte;
                    break;
                case 13:
                    buffer[bufferPos++] = (byte) 92;
                    buffer[bufferPos++] = (byte) 114;
                    break;
                default:
                    buffer[bufferPos++] = (byte) valueByte;
            }

            str_index++;
        }
    }

    // A single-character segment is pre-masked before decoding
    private static char[] toChars(String str) {
        char[] output_string = str.toCharArray();
        if (output_string.length < 2)
            output_string[0] ^= 82;

        return output_string;

    }

    private void writePages(int parentRef) {
        // Object 2 is the top page tree node; with more than 16 pages the leaves start at object
        // 3.
        int nextPageParent = 2;

        boolean pageNumberingOverrides = this.getDocument().getSections().getCount() != 0;
        if (this.getDocument().getPages().size() > 16) {
            nextPageParent = 3;
        }

        // pageNumber is the printed page number and grows each turn, while sCounter, the index, is
        // advanced inside the body.
        for (int sCounter = 0, pageNumber = 1; sCounter < this.getDocument().getPages().size(); pageNumber++) {
            // With sections, a page that starts a section restarts numbering at that section's
            // starting page number.
            if (pageNumberingOverrides) {
                boolean sectionStart = this.isSectionStart(sCounter);
                if (sectionStart)
                    pageNumber = this.getCurrentSection().getStartingPageNumber();
            }
            // The page's first object number must be set before drawPage runs, because drawing
            // begins new objects; sCounter++ here makes the next line use sCounter - 1 for the
            // same page and pass sCounter as its 1-based index.
            this.getDocument().getPages().getPage(sCounter++).setStartObjectNumber(this.nextObjectNumber);
            this.getDocument().getPages().getPage(sCounter - 1).drawPage(this, nextPageParent, sCounter, pageNumber);
            // Every sixteen pages move on to the next page tree node
            if (sCounter % 16 == 0) {
                nextPageParent++;
            }
        }

    }

    // Cross-reference entries use a fixed ten-digit offset
    private void writeFixedInt(int value) {
        // Always writes ten digits, starting at divisor 10^9; for example 1234 becomes 0000001234,
        // followed by the entry suffix text__00000_n_.
        ensureCapacity(10);

        int sDivisor = 1;
        for (int sY = 1; sY < 10; sY++)
            sDivisor *= 10;

        do {
            byte digit = (byte) (value / sDivisor);
            buffer[bufferPos++] = (byte) (48 + digit);
            value -= digit * sDivisor;
            sDivisor /= 10;
        } while (sDivisor >= 1);

        write(text__00000_n_);

    }

    /**
     * Writes digits without leading zeros, taking the first divisor from the value's size; for
     * 4567 the divisor is 1000 and the output is 4567. Callers here pass object numbers, which
     * start at 1.
     */
    private void writeVarInt(int value) {
        ensureCapacity(10);

        int sDivisor;
        if (value < 10)
            sDivisor = 1;
        else if (value < 100)
            sDivisor = 10;
        else if (value < 1000)
            sDivisor = 100;
        else if (value < 10000)
            sDivisor = 1000;
        else if (value < 1000000)
            sDivisor = 100000;
        else
            sDivisor = 1000000000;

        boolean strt = false;

        do {
            byte digit = (byte) (value / sDivisor);
            if (strt || digit > 0) {
                buffer[bufferPos++] = (byte) (48 + digit);
                strt = true;
            }
            value -= digit * sDivisor;
            sDivisor /= 10;
        } while (sDivisor >= 1);

    }

    private void writeSpace() {
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 32;
    }

    private void writeNewline() {
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 10;
    }

    /**
     * Writes the separating space only when the previous token needs one, so 12 followed by 5
     * comes out as 12 5 and not 125.
     */
    private void writePendingSpace() {
        if (needsSpace)
            writeSpace();
    }

    private void writeXref() {
        // The offset is taken before the header is written because startxref must point at the
        // start of the table.
        xrefOffset = bytesFlushed + bufferPos;
        write(xrefHeader);
        // The count equals nextObjectNumber: entry 0 is the free entry and objects 1 to
        // nextObjectNumber-1 follow.
        writeVarInt(nextObjectNumber);
        write(xrefFreeEntry);

        int sY = 0;
        while (sY < objectOffsets.size()) {
            Integer location = (Integer) objectOffsets.get(sY);
            writeFixedInt(location.intValue());
            sY++;
        }

    }

    private void writeEncryption() {
        // The object number is stored so writeTrailer can point its Encrypt entry at it; this must
        // run before writeXref so the object gets an offset entry.
        if (security != null) {
            setEncryptObjectNumber(writeBeginObject());
            security.draw(this, encrypter);
            writeEndObject();
        }
    }

    private void writeTrailer() {
        // Size is nextObjectNumber, Root comes from the base class, and Info is always object 1.
        write(trailerHeader);

        writeDictionaryOpen();
        writeName(sizeName);
        writeNumber(this.getObjectNumber(0));

        writeName(rootName);
        writeReference(getRootObjectNumber());

        writeName(infoName);
        writeReference(1);

        if (security != null) {
            writeName(encryptName);
            writeReference(getEncryptObjectNumber());
        }

        writeName(idName);
        writeArrayOpen();
        // The same ID bytes that seeded the encrypter are written twice.
        writeHexString(idBytes);
        writeHexString(idBytes);
        writeArrayClose();

        writeDictionaryClose();

        write(startXrefHeader);
        writeNumber(xrefOffset);
        write(eofMarker);

        // Final flush; without it whatever is still buffered, including the end marker, would
        // never reach output.
        flushBuffer();

    }

    @Override
    public void writeByte(byte sByteVal) {
        ensureCapacity(1);
        buffer[bufferPos++] = sByteVal;

    }

    @Override
    public void writeInteger(int sIntVal) {
        writeNumber(sIntVal);
    }

    @Override
    public void writePrecompressedStream(PrecompressedStream sPrecompressedStream) {
        // The header is buffered and flushed first, so the stream bytes that writeTo sends
        // straight to output come right after it.
        ensureCapacity(7);
        System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
        bufferPos += 7;
        flushBuffer();
        sPrecompressedStream.writeTo(output);
        // Bytes written outside the buffer must be added by hand, or every later object offset
        // would be too small.
        bytesFlushed += sPrecompressedStream.getLength();
        // The buffer is empty after the flush, so the 10-byte footer goes at position 0 and
        // bufferPos is set to its length.
        System.arraycopy(streamFooter, 0, buffer, 0, streamFooter.length);
        bufferPos = 10;
    }

    @Override
    public void writeString(String text) {
        // Wraps the text in parentheses with writeEscapedString escaping it; the closing
        // parenthesis gets its own capacity check because escaping may have flushed.
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 40;
        writeEscapedString(text);
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 41;
        needsSpace = true;
    }

    @Override
    public void writeString(byte[] sByteArray) {
        // Copies the bytes unchanged with no escaping, so they must already be valid inside a PDF
        // literal string.
        ensureCapacity(sByteArray.length + 2);
        buffer[bufferPos++] = (byte) 40;
        System.arraycopy(sByteArray, 0, buffer, bufferPos, sByteArray.length);
        bufferPos += sByteArray.length;
        buffer[bufferPos++] = (byte) 41;
        needsSpace = true;
    }

    @Override
    public void writeStreamData(byte[] sByteArray, int length) {
        writeStreamData(sByteArray, 0, length);
    }

    @Override
    public void writeStreamData(byte[] sByteArray, int offset, int length) {
        ensureCapacity(7);
        System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
        bufferPos += 7;
        flushBuffer();
        write(sByteArray, offset, length);
        ensureCapacity(10);
        System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
        bufferPos += 10;

    }

    @Override
    public void writeUnicodeString(byte[] sByteArray, boolean value) {
        // Reserves four bytes per input byte (two escaped bytes each) plus the parentheses and the
        // optional marker.
        ensureCapacity(sByteArray.length * 4 + 4);

        buffer[bufferPos++] = (byte) 40;
        // When set, writes the byte order mark FE FF before the text.
        if (value) {
            buffer[bufferPos++] = (byte) 254;
            buffer[bufferPos++] = (byte) 255;
        }

        int sIndex = 0;

        while (sIndex < sByteArray.length) {
            // each byte is one character, so its high byte is 0
            writeEscapedByte((byte) 0);
            writeEscapedByte(sByteArray[sIndex]);
            sIndex++;
        }

        buffer[bufferPos++] = (byte) 41;

        needsSpace = false;
    }

    @Override
    public void writeEncryptedStream(byte[] content, int length) {
        writeEncryptedStream(content, 0, length);
    }

    @Override
    public void writeEncryptedStream(byte[] content, int offset, int length) {
        ensureCapacity(7);
        System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
        bufferPos += 7;
        flushBuffer();

        // The encrypter is reset with the current object number before each stream is encrypted.
        encrypter.reset(nextObjectNumber);
        encrypter.encrypt(output, content, offset, length);
        // The byte count is length + 16 + adj, with adj padding length to the next multiple of 16;
        // for example length 20 counts 20+16+12 = 48 bytes, and length 32 counts 32+16+16 = 64.
        int adj = 16 - length % 16;

        bytesFlushed += length + 16 + adj;

        ensureCapacity(10);
        System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
        bufferPos += 10;

    }

    @Override
    public void draw() throws ParseException, SAXException {
        try {
            // The encrypter is built from idBytes before anything is written, so it matches the ID
            // written in the trailer.
            if (security != null) {
                getDocument().requireLicense(3);
                encrypter = security.getEncrypter(idBytes);
            }
        } catch (GeneratorException gEx) {
            throw rethrow(gEx);
        }
        PageList documentPages = getDocument().getPages();
        // Object 1 is taken (the trailer's Info entry points at it), so page tree nodes start at 2
        // and pages follow them.
        int nextObject = 2;
        firstPageNumber = documentPages.getPageTreeNodeCount() + nextObject;
        int dPages = 0;
        while (dPages < documentPages.size()) {
            try {
                // Only pages that have pending elements are registered, each under its final
                // object number firstPageNumber + index.
                if (documentPages.getPage(dPages).getPendingElements() != null) {
                    registerPage(documentPages.getPage(dPages), firstPageNumber + dPages);
                }
            } catch (GeneratorException gEx) {
                throw rethrow(gEx);
            }
            dPages++;
        }

        // Version value 17 selects the 1.7 header, down to 13 for 1.3; any other value falls back
        // to the 1.4 header.
        switch (getDocument().getPdfVersion().getValue()) {
            case 17:
                write(text_pdf_1_7_header);
                break;
            case 16:
                write(text_pdf_1_6_header);
                break;
            case 15:
                write(text_pdf_1_5_header);
                break;
            case 14:
                write(text_pdf_1_4_header);
                break;
            case 13:
                write(text_pdf_1_3_header);
                break;
            default:
                write(text_pdf_1_4_header);
        }

        getDocument().drawInitialObjects(this);

        // For example, with page 1 at object 5 and 10 pages this gives 16; the page tree is drawn
        // with resourceStart - 2.
        int resourceStart = firstPageNumber + getDocument().getPages().size() + 1;
        // An optimization setting requires license level 3 and switches to OptimizedResourceList
        // with the same starting number.
        if (getDocument().getOptimization() != null) {
            getDocument().requireLicense(3);
            resourceList = new OptimizedResourceList(resourceStart);
        } else
            resourceList = new DocumentResourceList(resourceStart);

        documentPages.drawPageTree(this, firstPageNumber, resourceStart - 2);
        writePages(resourceStart);
        resourceList.prepare();

        markObjectNumber(nextObjectNumber);
        getDocument().drawFinalObjects(this);

        prepareResources(resourceList);

        resourceList.drawResources(this);
        // This order matters: writeXref needs every object already begun, and writeTrailer, which
        // flushes, must come last.
        writeEncryption();
        writeXref();
        writeTrailer();

    }

    /**
     * Escapes backspace, tab, LF, form feed and CR as \b, \t, \n, \f and \r, and puts a backslash
     * before backslash and both parentheses. There is no capacity check, so callers reserve two
     * bytes per input byte.
     */
    public void writeEscapedByte(byte sByteVal) {
        switch (sByteVal) {
            case 8:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 98;
                break;
            case 9:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 116;
                break;
            case 10:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 110;
                break;
            case 12:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 102;
                break;
            case 13:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 114;
                break;
            case 92:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) 92;
                break;
            case 40:
            case 41:
                buffer[bufferPos++] = (byte) 92;
                buffer[bufferPos++] = (byte) sByteVal;
                break;
            default:
                buffer[bufferPos++] = (byte) sByteVal;
        }

    }

    @Override
    public int getObjectNumber() {
        return nextObjectNumber;
    }

    @Override
    public int getObjectNumber(int offset) {
        return nextObjectNumber + offset;
    }

    @Override
    public int getPageObject(int pageNumber) {
        // Valid page numbers are 1-based; for example with page 1 at object 5, page 3 maps to
        // object 7.
        if ((pageNumber <= getDocument().getPages().size()) && (pageNumber >= 1))
            return firstPageNumber + (pageNumber - 1);

        // An empty document gets EmptyDocumentException and any other out-of-range number a
        // GeneratorException.
        if (getDocument().getPages().size() <= 0)
            throw new EmptyDocumentException(messages[6]);

        throw new GeneratorException(messages[0]);
    }

    @Override
    public DocumentResourceList getResources() {
        return resourceList;
    }

    public void flushOutput() {
        flushBuffer();
    }

    @Override
    public int getWriterType() {
        return 2;
    }

    /**
     * After this call at least n bytes are free: for example with a 1024-byte buffer at position
     * 1000, n = 30 flushes to position 0, and n = 2000 flushes and then allocates a 2000-byte
     * buffer.
     */
    void ensureCapacity(int n) {
        if (bufferPos + n > buffer.length) {
            flushBuffer();
            if (n > buffer.length)
                buffer = new byte[n];
        }
    }

    @Override
    public int getOutputLength() {
        return bufferPos + bytesFlushed;
    }

    @Override
    public void writeTrue() {
        // Writes the four bytes of true without a pending space and without changing needsSpace.
        ensureCapacity(4);
        buffer[bufferPos++] = (byte) 116;
        buffer[bufferPos++] = (byte) 114;
        buffer[bufferPos++] = (byte) 117;
        buffer[bufferPos++] = (byte) 101;

    }

    void flushBuffer() {
        // The count is updated before the write, and bufferPos is reset only if the write
        // succeeds; an IOException becomes a GeneratorException.
        bytesFlushed += bufferPos;
        try {
            output.write(buffer, 0, bufferPos);
        } catch (IOException ioEx) {
            throw new GeneratorException(messages[2] + ioEx);
        }
        bufferPos = 0;
    }

    @Override
    public void write(byte[] sByteArray) {

        // Arrays over 256 bytes are written straight to output after a flush, so buffered bytes
        // still come first; smaller arrays are copied into the buffer.
        if (sByteArray.length > 256) {
            flushBuffer();
            bytesFlushed += sByteArray.length;
            try {
                output.write(sByteArray, 0, sByteArray.length);
            } catch (IOException ioEx) {
                throw new GeneratorException(messages[2] + ioEx);
            }
        } else {
            ensureCapacity(sByteArray.length);
            System.arraycopy(sByteArray, 0, buffer, bufferPos, sByteArray.length);
            bufferPos += sByteArray.length;
        }

    }

    @Override
    public void write(byte[] content, int length) {
        // Same split as write(byte[]), using only the first length bytes of content.
        if (length > 256) {
            flushBuffer();
            bytesFlushed += length;
            try {
                output.write(content, 0, length);
            } catch (IOException ioEx) {
                throw new GeneratorException(messages[7] + ioEx);
            }
        } else {
            ensureCapacity(length);
            System.arraycopy(content, 0, buffer, bufferPos, length);
            bufferPos += length;
        }

    }

    @Override
    public void write(byte[] sByteArray, int start, int length) {

        // Same split at 256 bytes, starting at start; large slices go straight to output and are
        // counted in bytesFlushed.
        if (length > 256) {
            flushBuffer();
            bytesFlushed += length;
            try {
                output.write(sByteArray, start, length);
            } catch (IOException ioEx) {
                throw new GeneratorException(messages[2] + ioEx);
            }
        } else {
            ensureCapacity(length);
            System.arraycopy(sByteArray, start, buffer, bufferPos, length);
            bufferPos += length;
        }

    }

    @Override
    public void writeArrayClose() {
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 93;
        needsSpace = false;
    }

    @Override
    public void writeArrayOpen() {
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 91;
        needsSpace = false;
    }

    @Override
    public int writeBeginObject() {
        // The offset is recorded before the number is written, so the xref entry points at the
        // first digit of "n 0 obj".
        objectOffsets.add(new Integer(bytesFlushed + bufferPos));

        // Reserves 17 bytes, up to ten digits plus the 7-byte objHeader.
        ensureCapacity(17);
        writeVarInt(nextObjectNumber);
        System.arraycopy(objHeader, 0, buffer, bufferPos, objHeader.length);
        bufferPos += 7;
        needsSpace = false;

        // Every call must be matched by writeEndObject, which is what moves nextObjectNumber on.
        return nextObjectNumber;
    }

    @Override
    public void writeBoolean(boolean value) {
        writePendingSpace();

        if (value) {
            ensureCapacity(4);
            System.arraycopy(text_true, 0, buffer, bufferPos, text_true.length);
            bufferPos += 4;
        } else {
            ensureCapacity(5);
            System.arraycopy(text_false, 0, buffer, bufferPos, text_false.length);
            bufferPos += 5;
        }

        needsSpace = true;

    }

    @Override
    public void writeDictionaryClose() {
        ensureCapacity(2);
        buffer[bufferPos++] = (byte) 62;
        buffer[bufferPos++] = (byte) 62;
        needsSpace = false;
    }

    @Override
    public void writeDictionaryOpen() {
        ensureCapacity(2);
        buffer[bufferPos++] = (byte) 60;
        buffer[bufferPos++] = (byte) 60;
        needsSpace = false;
    }

    @Override
    public void writeEndObject() {
        // The 8-byte footer closes the object; after that the next object number is used.
        ensureCapacity(8);
        System.arraycopy(objFooter, 0, buffer, bufferPos, objFooter.length);
        bufferPos += 8;
        needsSpace = false;
        nextObjectNumber++;
    }

    @Override
    public void writeName(byte nameByte) {
        // Writes a slash and one name byte; no pending space is needed because the slash separates
        // the name.
        ensureCapacity(2);
        buffer[bufferPos++] = (byte) 47;
        buffer[bufferPos++] = nameByte;
        needsSpace = true;
    }

    @Override
    public void writeName(byte nameByte, int value) {
        // Writes the name byte followed by the value as decimal digits with no leading zeros, for
        // example 'F' and 12 give /F12 and a value of 0 gives /F0; values of 100000000 or more
        // throw.
        ensureCapacity(12);

        buffer[bufferPos++] = (byte) 47;
        buffer[bufferPos++] = nameByte;

        if (value < 100000000) {
            int usedDigit = 0;

            int sDivisor = 10000000;

            do {
                byte digit = (byte) (value / sDivisor);
                if (usedDigit != 0 || digit > 0) {
                    buffer[bufferPos++] = (byte) (48 + digit);
                    usedDigit = 1;
                }
                value -= digit * sDivisor;
                sDivisor /= 10;
            } while (sDivisor >= 1);

            if (usedDigit == 0) {
                buffer[bufferPos++] = (byte) 48;
            }

        } else {
            throw new GeneratorException(messages[3]);
        }

        needsSpace = true;

    }

    @Override
    public void writeName(String nameText) {
        // Writes a slash, then the text through writeRawString with no escaping.
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 47;
        writeRawString(nameText);
        needsSpace = true;
    }

    @Override
    public void writeName(byte nameByte[]) {
        ensureCapacity(nameByte.length + 1);
        buffer[bufferPos++] = (byte) 47;

        System.arraycopy(nameByte, 0, buffer, bufferPos, nameByte.length);
        bufferPos += nameByte.length;

        needsSpace = true;
    }

    @Override
    public void writeName(byte[] content, int start, int length) {
        // Writes the bytes as given with no slash, so content must already hold the complete name.
        write(content, start, length);

        needsSpace = true;
    }

    @Override
    public void writeName(byte[] content, String text) {
        // Writes a slash, the prefix bytes, then the text; writeRawString reserves its own space,
        // so only the prefix is reserved here.
        ensureCapacity(content.length + 1);
        buffer[bufferPos++] = (byte) 47;

        System.arraycopy(content, 0, buffer, bufferPos, content.length);
        bufferPos += content.length;

        writeRawString(text);
        needsSpace = true;
    }

    @Override
    public void writeNull() {
        writePendingSpace();
        ensureCapacity(4);

        System.arraycopy(text_null, 0, buffer, bufferPos, text_null.length);
        bufferPos += 4;

        needsSpace = true;

    }

    // Writes the value with at most two decimal places
    @Override
    public void writeNumber(float n) {
        writePendingSpace();

        int sDivisor;
        byte digit;

        ensureCapacity(10);

        int usedDigit = 0;
        // The value is scaled by 100 and truncated toward zero, so 1.239 becomes 123 and is
        // written as 1.23.
        int nDec = (int) (n * 100.0f);
        if (nDec < 0) {
            nDec = -nDec;
            buffer[bufferPos++] = (byte) 45;
        }
        if (nDec < 10) {
            sDivisor = 10;
        } else if (nDec < 100) {
            sDivisor = 10;
        } else if (nDec < 1000) {
            sDivisor = 100;
        } else if (nDec < 10000) {
            sDivisor = 1000;
        } else if (nDec < 100000) {
            sDivisor = 10000;
        } else if (nDec < 1000000) {
            sDivisor = 100000;
        } else if (nDec < 10000000) {
            sDivisor = 1000000;
        } else if (nDec < 100000000) {
            sDivisor = 10000000;
        } else if (nDec < 1000000000) {
            sDivisor = 100000000;
        } else {
            throw new GeneratorException(messages[5]);
        }

        // Writes the integer digits until the divisor reaches 10; for 12.5 (1250, divisor 1000)
        // this gives 1 and 2 and leaves 50.
        while (sDivisor >= 100) {
            digit = (byte) (nDec / sDivisor);
            if (usedDigit != 0 || digit > 0) {
                buffer[bufferPos++] = (byte) (48 + digit);
                usedDigit = 1;
            }
            nDec -= digit * sDivisor;
            sDivisor /= 10;
        }

        // Writes the decimal point only when a fraction remains, so a whole number such as 3.0
        // comes out as 3.
        if (nDec > 0)
            buffer[bufferPos++] = (byte) 46;

        // Writes fractional digits until nothing is left, so 50 gives 5 (12.5) and 0.05 gives .05;
        // the leading zero before the point is left out, so 0.5 comes out as .5.
        while (nDec > 0) {
            digit = (byte) (nDec / sDivisor);
            buffer[bufferPos++] = (byte) (48 + digit);
            nDec -= digit * sDivisor;
            sDivisor /= 10;
            usedDigit = 1;
        }

        // A value that truncates to zero, such as 0.004, is written as 0.
        if (usedDigit == 0) {
            buffer[bufferPos++] = (byte) 48;
        }
        needsSpace = true;
    }

    @Override
    public void writeNumber(int value) {
        writePendingSpace();

        // Reserves eleven bytes, a minus sign plus up to ten digits.
        ensureCapacity(11);

        int sDivisor = 1;

        if (value < 0) {
            value = -value;
            buffer[bufferPos++] = (byte) 45;
        }

        // The first divisor follows the value's size, for example 305 uses 100; leading zero
        // digits are skipped, so larger divisors still give the right text.
        if (value < 10)
            sDivisor = 1;
        else if (value < 100)
            sDivisor = 10;
        else if (value < 1000)
            sDivisor = 100;
        else if (value < 10000)
            sDivisor = 1000;
        else if (value < 1000000)
            sDivisor = 100000;
        else
            sDivisor = 1000000000;

        int usedDigit = 0;

        do {
            byte digit = (byte) (value / sDivisor);
            if (usedDigit != 0 || digit > 0) {
                buffer[bufferPos++] = (byte) (48 + digit);
                usedDigit = 1;
            }
            value -= digit * sDivisor;
            sDivisor /= 10;
        } while (sDivisor >= 1);

        if (usedDigit == 0) {
            buffer[bufferPos++] = (byte) 48;
        }

        needsSpace = true;
    }

    @Override
    public void writeNumber(short n) {
        writePendingSpace();

        ensureCapacity(11);

        // 10000 stays as the first divisor for values of 10000 or more, the largest a short can
        // hold.
        int sDivisor = 10000;

        int nDec = n;
        if (nDec < 0) {
            nDec = -nDec;
            buffer[bufferPos++] = (byte) 45;
        }
        if (nDec < 10) {
            sDivisor = 1;
        } else if (nDec < 100) {
            sDivisor = 10;
        } else if (nDec < 1000) {
            sDivisor = 100;
        } else if (nDec < 10000) {
            sDivisor = 1000;
        }

        int usedDigit = 0;

        do {
            byte digit = (byte) (nDec / sDivisor);
            if (usedDigit != 0 || digit > 0) {
                buffer[bufferPos++] = (byte) (48 + digit);
                usedDigit = 1;
            }
            nDec -= digit * sDivisor;
            sDivisor /= 10;
        } while (sDivisor >= 1);

        if (usedDigit == 0) {
            buffer[bufferPos++] = (byte) 48;
        }

        needsSpace = true;
    }

    @Override
    public void writeNumber(byte[] sByteArray, int offset, int length) {
        // Writes digits already formatted by the caller, with the usual separator handling.
        writePendingSpace();
        write(sByteArray, offset, length);
        needsSpace = true;
    }

    @Override
    public void writeNumber0() {
        writePendingSpace();
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 48;
        needsSpace = true;
    }

    @Override
    public void writeNumber1() {
        writePendingSpace();
        ensureCapacity(1);
        buffer[bufferPos++] = (byte) 49;
        needsSpace = true;
    }

    @Override
    public void writeNumberColor(float color_value) {
        writePendingSpace();
        // The color is scaled by 10000 and truncated; 1 or more is written as 1, 0 or less as 0,
        // and anything between as a fraction with no leading zero, so 0.25 gives .25 and 0.0005
        // gives .0005.
        int sDecNb = (int) (color_value * 10000.0f);
        ensureCapacity(5);
        if (sDecNb > 0) {
            int usedDigit = 0;
            int sDivisor = 1000;
            if (sDecNb >= 10000)
                buffer[bufferPos++] = (byte) 49;
            else {
                buffer[bufferPos++] = (byte) 46;
                while (sDecNb > 0) {
                    byte digit = (byte) (sDecNb / sDivisor);
                    buffer[bufferPos++] = (byte) (48 + digit);
                    sDecNb -= digit * sDivisor;
                    sDivisor /= 10;
                    usedDigit = 1;
                }

                if (usedDigit == 0) {
                    bufferPos--;
                    buffer[bufferPos++] = (byte) 48;
                }
            }
        } else {
            buffer[bufferPos++] = (byte) 48;
        }

        needsSpace = true;
    }

    @Override
    public void writeNumberNeg1() {
        writePendingSpace();
        ensureCapacity(2);
        buffer[bufferPos++] = (byte) 45;
        buffer[bufferPos++] = (byte) 49;
        needsSpace = true;
    }

    @Override
    public void writeReference(int value) {
        // Writes the object number with no leading zeros followed by the 4-byte referenceSuffix,
        // so 12 becomes 12 plus the suffix.
        writePendingSpace();
        ensureCapacity(18);

        int usedDigit = 0;
        int sDivisor = 100000;
        if (value < 10)
            sDivisor = 1;
        else if (value < 100)
            sDivisor = 10;
        else if (value < 1000)
            sDivisor = 100;
        else if (value < 10000)
            sDivisor = 1000;
        else if (value < 100000)
            sDivisor = 10000;
        else if (value < 1000000)
            sDivisor = 100000;
        else
            sDivisor = 1000000000;

        do {
            byte digit = (byte) (value / sDivisor);
            if (usedDigit != 0 || digit > 0) {
                buffer[bufferPos++] = (byte) (48 + digit);
                usedDigit = 1;
            }
            value -= digit * sDivisor;
            sDivisor /= 10;
        } while (sDivisor >= 1);

        if (usedDigit == 0) {
            buffer[bufferPos++] = (byte) 48;
        }

        System.arraycopy(referenceSuffix, 0, buffer, bufferPos, referenceSuffix.length);
        bufferPos += 4;

        needsSpace = true;

    }

    @Override
    public void writeReferenceShallow(int value) {
        // Produces exactly the same bytes as writeReference here.
        writeReference(value);
    }

    @Override
    public void writeStream(byte[] sByteArray, int length) {
        writeStream(sByteArray, 0, length);
    }

    @Override
    public void writeStream(byte[] sByteArray, int offset, int length) {
        // Header, flush, data, footer: data over 256 bytes goes straight to output, while smaller
        // data and the footer pass through the buffer.
        ensureCapacity(7);
        System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
        bufferPos += 7;

        flushBuffer();
        write(sByteArray, offset, length);

        ensureCapacity(10);
        System.arraycopy(streamFooter, 0, buffer, bufferPos, streamFooter.length);
        bufferPos += 10;
    }

    @Override
    public int writeStreamWithCompression(byte[] uncompressed, int length) {
        ensureCapacity(7);
        System.arraycopy(streamHeader, 0, buffer, bufferPos, streamHeader.length);
        bufferPos += 7;

        flushBuffer();

        // Compresses the first length bytes straight into output; the stream is finished but not
        // closed, so output stays open.
        Deflater deflater = new Deflater();
        deflater.setInput(uncompressed, 0, length);
        DeflaterOutputStream dos = new DeflaterOutputStream(output, deflater);
        try {
            dos.finish();
        } catch (IOException ioEx) {
            throw new GeneratorException(messages[1] + ioEx);
        }

        // The compressed size comes from the deflater and is added to bytesFlushed so later
        // offsets stay correct; end() then frees the deflater's native memory.
        int dLength = deflater.getTotalOut();
        deflater.end();
        bytesFlushed += dLength;

        System.arraycopy(streamFooter, 0, buffer, 0, streamFooter.length);

        bufferPos = 10;

        // Returns the compressed length, which depends on how well the input compresses.
        return dLength;

    }

    @Override
    public void writeText(String text) {
        // Reserves four bytes per char plus four, enough for the two-byte form with every byte
        // escaped, the byte order mark and both parentheses.
        ensureCapacity(text.length() * 4 + 4);

        buffer[bufferPos++] = (byte) 40;

        // The position after the opening parenthesis is kept so the single-byte attempt can be
        // thrown away.
        int start = bufferPos;
        boolean needUnicode = false;

        int i = 0;
        while (i < text.length()) {
            byte pdfChar = encodeChar(text.charAt(i));
            // encodeChar returning 0 ends the single-byte attempt; for example "a(b" never reaches
            // this and is written as (a\(b).
            if (pdfChar == 0) {
                needUnicode = true;
                break;
            }
            writeEscapedByte(pdfChar);
            i++;
        }

        // Characters without a single-byte code: rewrite the whole text as UTF-16BE with a byte order mark
        if (needUnicode) {
            bufferPos = start;
            buffer[bufferPos++] = (byte) 254;
            buffer[bufferPos++] = (byte) 255;

            i = 0;

            while (i < text.length()) {
                // High byte first, then low byte, each escaped; for example U+20AC gives 0x20 then
                // 0xAC.
                writeEscapedByte((byte) (text.charAt(i) >> 8));
                writeEscapedByte((byte) text.charAt(i));
                i++;
            }
        }

        buffer[bufferPos++] = (byte) 41;

        needsSpace = false;
    }

    @Override
    public void writeText(byte[] content) {
        // Every byte goes through writeEscapedByte, so two bytes are reserved per input byte.
        ensureCapacity(content.length * 2 + 2);

        buffer[bufferPos++] = (byte) 40;

        int i = 0;
        while (i < content.length) {
            writeEscapedByte(content[i]);
            i++;
        }

        buffer[bufferPos++] = (byte) 41;

        needsSpace = false;
    }

    @Override
    public void writeTextRawWithoutEncryption(byte[] content, int start, int length) {
        // Copies the bytes as given with no parentheses or escaping.
        write(content, start, length);
        needsSpace = false;
    }

    @Override
    public void writeTextWithoutEncryption(byte[] content) {
        // Produces the same bytes as writeText(byte[]).
        ensureCapacity(content.length * 2 + 2);

        buffer[bufferPos++] = (byte) 40;
        int i = 0;
        while (i < content.length) {
            writeEscapedByte(content[i]);
            i++;
        }

        buffer[bufferPos++] = (byte) 41;

        needsSpace = false;
    }

}
