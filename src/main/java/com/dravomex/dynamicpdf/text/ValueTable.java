/*
 * Holds a list of variable-length byte values, packed as a count, an offset width (format, 1 to 4
 * bytes), count + 1 big-endian offsets and the concatenated value bytes in extra. Offsets are
 * stored plus one, so readValue subtracts 1, and value i spans extra from readValue(i) up to
 * readValue(i + 1). A table can be read from a stream, copied, and written back in the same
 * layout, and getSize gives that written length.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessReader;

public class ValueTable
{
    private int count;
    private byte[] data;
    private byte format;
    private byte[] extra;
    
    ValueTable()
    {
        super();
    }
    
    /**
     * Reads the stored form; with a count of zero nothing more is read and data and extra stay
     * null. Example: count 2, format 1 and offset bytes 1, 3, 6 give values of 2 and 3 bytes and 5
     * extra bytes.
     */
    ValueTable(RandomAccessReader reader)
    {
        super();
        count = (reader.read() << 8) | reader.read();
        if(count > 0)
        {
            format = (byte)reader.read();
            // count + 1 offsets of format bytes each.
            data = new byte[(count * (format & 0xFF)) + (format & 0xFF)];
            reader.read(data, 0, (count * (format & 0xFF)) + (format & 0xFF));
            extra = new byte[readValue(count) - readValue(0)];
            reader.read(extra, 0, readValue(count) - readValue(0));
        }
    }

    /**
     * Returns the offset at index minus one; index may run from 0 to count. A format outside 1 to
     * 4 gives 0 without the subtraction.
     */
    int readValue(int index)
    {
        if((index * (format & 0xFF)) >= data.length)
        {
            throw new GeneratorException(messages[1]);
        }
        int returnValue = 0;
        // one byte per value
        if(format == 1)
        {
            returnValue = data[index] & 0xFF;
        }
        // two bytes per value
        else if(format == 2)
        {
            returnValue = ((data[(index * (format & 0xFF))] & 0xFF) << 8) |
                            (data[(index * (format & 0xFF)) + 1] & 0xFF);
        }
        // three bytes per value
        else if(format == 3) 
        {
            returnValue = ((data[(index * (format & 0xFF))] & 0xFF) << 16) |
                            ((data[(index * (format & 0xFF)) + 1] & 0xFF) << 8) |
                            (data[(index * (format & 0xFF)) + 2] & 0xFF);
        }
        // four bytes per value
        else if(format == 4) 
        {
            returnValue = ((data[(index * (format & 0xFF))] ) << 24) |
                            ((data[(index * (format & 0xFF)) + 1] & 0xFF) << 16) |
                            ((data[(index * (format & 0xFF)) + 2] & 0xFF) << 8) |
                            (data[(index * (format & 0xFF)) + 3] & 0xFF);
        }
        else
        {
            return 0;
        }
        returnValue -= 1;
        return returnValue;
    }

    /**
     * Deep copy of both arrays; a null or empty array stays null in the copy.
     */
    ValueTable copy()
    {
        ValueTable newTable = new ValueTable();
        newTable.count = count;
        newTable.format = format;
        if(extra != null && extra.length > 0)
        {
            newTable.extra = new byte[extra.length];
            System.arraycopy(extra, 0, newTable.extra, 0, extra.length);
        }
        if(data != null && data.length > 0)
        {
            newTable.data = new byte[data.length];
            System.arraycopy(data, 0, newTable.data, 0, data.length);
        }
        return newTable;
    }

    void setFormat(byte format)
    {
        this.format = format;
    }

    /**
     * Stores the low format bytes of value big-endian at index, dropping higher bits; an index
     * past the data throws messages[0]. The value is stored as given, so callers pass the
     * one-based form.
     */
    void setValue(int index, int value)
    {
        if((index * (format & 0xFF)) >= data.length)
        {
            throw new GeneratorException(messages[0]);
        }
        if(format == 1)
        {
            data[index] = (byte)value;
        }
        else if(format == 2) 
        {
            data[(index * (format & 0xFF))] = (byte)(value >> 8);
            data[(index * (format & 0xFF)) + 1] = (byte)value;
        }
        else if(format == 3)
        {
            data[(index * (format & 0xFF))] = (byte)(value >> 16);
            data[(index * (format & 0xFF)) + 1] = (byte)(value >> 8);
            data[(index * (format & 0xFF)) + 2] = (byte)value;
        }
        else if(format == 4)
        {
            data[(index * (format & 0xFF))] = (byte)(value >> 24);
            data[(index * (format & 0xFF)) + 1] = (byte)(value >> 16);
            data[(index * (format & 0xFF)) + 2] = (byte)(value >> 8);
            data[(index * (format & 0xFF)) + 3] = (byte)value;
        }
    }

    /**
     * Writes the same layout that the stream constructor reads.
     */
    void writeTo(DataWriter writer)
    {
        writer.writeShort(count);
        if(count > 0)
        {
            writer.writeByte(format);
            writer.writeBytes(data);
            writer.writeBytes(extra);
        }
    }

    void setData(byte[] data)
    {
        this.data = data;
    }

    int getCount()
    {
        return count;
    }

    void setCount(int count)
    {
        this.count = count;
    }

    void setExtra(byte[] extra)
    {
        this.extra = extra;
    }

    byte[] getData()
    {
        return data;
    }

    byte getFormat()
    {
        return format;
    }

    byte[] getExtra()
    {
        return extra;
    }
    
    /**
     * Written length: two count bytes, plus one format byte and both arrays when count is
     * positive.
     */
    int getSize()
    {
        if(count > 0)
        {
            return 3 + data.length + extra.length;
        }
        else
        {
            return 2;
        }
    }
    
    /**
     * Two messages set once by the static block below: index 0 is thrown by setValue and index 1
     * by readValue when an index is out of range.
     */
    private static final String[] messages;
    
    static
    {
        String[] msgs = new String[2];
        int msgIdx = 0;
        
        String dcd = "";

        int dcdIdx = -1;
        int dcdLen = 22;
        int dcdK = 93;
        int j;
        char[] dcdChars;
        while(true)
        {
            dcdIdx++;
            j = dcdLen + dcdIdx;
            dcdChars = dcd.substring(dcdIdx, j).toCharArray();
            // a single character gets an extra XOR first
            if(dcdChars.length < 2)
            {
                dcdChars[0] ^= 0x3F;
            }
            int strLen = dcdChars.length, k = 0;
            for(; strLen > k; k++)
            {
                int dcdKeyM = 63;
                switch(k % 7)
                {
                    case 0:
                    {
                        dcdKeyM = 119;
                        break;
                    }
                    case 1:
                    {
                        dcdKeyM = 16;
                        break;
                    }
                    case 2:
                    {
                        dcdKeyM = 30;
                        break;
                    }
                    case 3:
                    {
                        dcdKeyM = 68;
                        break;
                    }
                    case 4:
                    {
                        dcdKeyM = 45;
                        break;
                    }
                    case 5:
                    {
                        dcdKeyM = 30;
                        break;
                    }
                    case 6:
                    {
                        dcdKeyM = 63;
                        break;
                    }
                }
                dcdChars[k] = (char)(dcdChars[k] ^ (dcdK ^ dcdKeyM));
            }
            msgs[msgIdx++] = new String(dcdChars).intern();
            if(j >= 45)
            {
                break;
            }
            // the next length is stored in the character after this string
            dcdLen = dcd.charAt(j);
            dcdIdx = j;
        }
        messages = msgs;
    }
}
