package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class PdfFileWriter2 extends PdfTokenWriter {
    private static final String[] texts;
    private static byte[] dictKey;
    private static byte[] streamStart;
    private static byte[] streamEnd;
    private int bufferSize;
    private int dataOffset;
    private int revision = 0;
    private int sharedHintOffset = 0;
    private int infoHintOffset = 0;
    private int objectNumber;
    private PdfDocument document;
    private XrefTable xrefTable;

    static {
        String[] strArr = new String[2];
        int i = -1;
        char c = '\u0006';
        int i1 = 0;
        while (true) {
            i++;
            int i2 = c + i;
            String s = decodeEntry(112, prepareEntry("".substring(i, i2)));
            strArr[i1] = s;
            if (i2 >= 38) {
                break;
            }
            c = "".charAt(i2);
            i1++;
            i = i2;
        }
        texts = strArr;
        dictKey = new byte[]{};
        streamStart = new byte[]{};
        streamEnd = new byte[]{};
    }

    PdfFileWriter2(PdfDocument pdfDocument, int i) {
        this.objectNumber = i;
        this.document = pdfDocument;
        this.xrefTable = new XrefTable(this);
    }

    private static GeneratorException propagate(GeneratorException generatorException) {
        return generatorException;
    }

    private static String decodeEntry(int i, char[] charArray) {
        int length = charArray.length;
        int i2 = 0;
        while (length > i2) {
            int key = (i2 % 7) != 0 ? (i2 % 7) != 1 ? (i2 % 7) != 2 ? (i2 % 7) != 3 ? (i2 % 7) != 4 ? (i2 % 7) != 5 ? 116 : 24 : 75 : 2 : 44 : 98 : 106;
            charArray[i2] = (char) (charArray[i2] ^ (i ^ key));
            i2++;
        }
        return new String(charArray).intern();
    }

    private static char[] prepareEntry(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ 't');
        }
        return toCharArray;
    }

    void writeTo(OutputStream outputStream) {
        try {
            outputStream.write(this.buffer, 0, this.dataOffset);
            this.xrefTable.writeData(outputStream);
            outputStream.write(this.buffer, this.dataOffset, this.position - this.dataOffset);
        } catch (IOException e) {
            throw new GeneratorException(new StringBuffer().append(texts[1]).append(e).toString());
        }
    }

    void writeContent(int i) {
        StreamBuffer streamBuffer = this.document.getWriterState().getStreamBuffer();
        streamBuffer.setIndex(i);
        StreamEncryptor streamEncryptor = new StreamEncryptor(this.document, streamBuffer);
        streamBuffer.writeHints(this.xrefTable, streamEncryptor);
        this.sharedHintOffset = this.xrefTable.getLength();
        streamEncryptor.writeTable(this.xrefTable);
        this.infoHintOffset = this.xrefTable.getLength();
        this.xrefTable.addValue(this.document.getWriterState().getHintInfo().getObjectOffset());
        this.xrefTable.addValue(this.document.getWriterState().getHintInfo().getObjectLength());
        this.xrefTable.addValue(1);
        this.xrefTable.addValue(this.document.getWriterState().getHintInfo().getObjectCount());
        this.bufferSize = super.digitCount(this.objectNumber) + 50;
        this.bufferSize += super.digitCount(this.xrefTable.getLength());
        this.bufferSize += super.digitCount(this.sharedHintOffset);
        this.bufferSize += super.digitCount(this.infoHintOffset);
        this.buffer = new byte[this.bufferSize];
        writeIntWithSuffix(this.objectNumber);
        writeDictStart();
        writeNameBytes(dictKey);
        ByteSource.getMarker();
        writeSpace();
        writeUnsignedInt(this.xrefTable.getLength());
        writeNameSlash((byte) 83);
        try {
            writeSpace();
            writeUnsignedInt(this.sharedHintOffset);
            writeNameSlash((byte) 73);
            writeSpace();
            writeUnsignedInt(this.infoHintOffset);
            writeDictEnd();
            writeBytes(streamStart);
            this.dataOffset = this.position;
            writeNewline();
            writeBytes(streamEnd);
            writeTail();
            if (Resource.getState() != 0) {
                ByteSource.setMarker(texts[0]);
            }
        } catch (GeneratorException e) {
            throw propagate(e);
        }
    }

    void setRevision(int i) {
        this.revision = i;
    }

    int getRevision() {
        return this.revision;
    }

    PdfDocument getOwner() {
        return this.document;
    }

    int getLength() {
        return this.bufferSize + this.xrefTable.getLength();
    }
}
