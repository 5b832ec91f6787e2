/*
 * Loads one table of a font file into memory and decodes big-endian numbers from it. The
 * constructor reads the table's 32-bit offset and length at +8 and +12 of the directory entry at
 * tableEntry in fontData, then seeks the reader there and reads that many bytes. The read helpers
 * index into this copy until releaseTable drops it.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessReader;

abstract class TableReader
{

    private byte[] fontData;
    private byte[] table;

    TableReader(RandomAccessReader reader, byte[] fontData, int tableEntry)
    {
        super();
        this.fontData = fontData;
        int tableOffset = readInt32(fontData, tableEntry + 8);
        int tableLength = readInt32(fontData, tableEntry + 12);
        table = new byte[tableLength];
        reader.seek(tableOffset);
        reader.read(table, 0, tableLength);
    }

    int readInt32(byte[] data, int offset)
    {
        return ((((((data[offset++] & 0xFF) << 8) + (data[offset++] & 0xFF)) << 8) + (data[offset++] & 0xFF)) << 8) + (data[offset++] & 0xFF);
    }

    short readInt16(int offset)
    {
        // Signed 16-bit read: bytes 0x01 and 0xFF give 256 - 1 = 255, and the correction below
        // adds 256 to reach 511 (0x01FF).
        short value = (short)((short)(table[offset] * 256) + table[offset + 1]);
        // the low byte was added signed, so correct it
        if(table[offset + 1] < 0)
        {
            value = (short)(value + 256);
        }
        return value;
    }

    int readUByte(int offset)
    {
        return table[offset] & 0xFF;
    }

    int readUShort(int offset)
    {
        return ((table[offset++] & 0xFF) << 8) | (table[offset++] & 0xFF);
    }

    int readInt(int offset)
    {
        return readInt32(this.table, offset);
    }

    int readShort(int offset)
    {
        return (table[offset++] << 8) | (table[offset++] & 0xFF);
    }

    float readFixed(int offset)
    {
        // 16.16 fixed point: 0x00018000 gives 98304 / 65536 = 1.5.
        return (float)readInt32(table, offset) / (float)(1 << 16);
    }

    protected byte[] getTable()
    {
        return table;
    }

    protected void releaseTable()
    {
        table = null;
    }

}
