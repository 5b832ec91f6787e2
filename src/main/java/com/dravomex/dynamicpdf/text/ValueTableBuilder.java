/*
 * Collects byte strings in a growing buffer, records the end of each as a one-based offset, then
 * packs them into a ValueTable. offsets[0] is 1 for the empty start, so after writing "ab" and
 * "cde" the offsets are 1, 3, 6, count is 3 and length is 5. build picks the narrowest offset
 * width that fits the last offset and copies the buffer in as the table's extra bytes.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.UnsupportedEncodingException;

class ValueTableBuilder
{
    int[] offsets;
    byte[] buffer;
    int count;
    int length;

    ValueTableBuilder()
    {
        super();
        buffer = new byte[1024];
        offsets = new int[256];
        offsets[count++] = 1;
    }

    /**
     * Presizes for count values: count + 1 offset slots, including the leading 1, and intialLength
     * buffer bytes.
     */
    ValueTableBuilder(int count, int intialLength)
    {
        super();
        buffer = new byte[intialLength];
        offsets = new int[count + 1];
        offsets[this.count++] = 1;
    }

    /**
     * The table's count is the number of values, one less than the offsets recorded; with none the
     * table stays empty. Example: a last offset of 301 is at least 0xFF, so format 2 is chosen and
     * data takes count * 2 bytes.
     */
    ValueTable build()
    {
        ValueTable newTable = new ValueTable();
        newTable.setCount(count - 1);
        if(newTable.getCount() > 0)
        {
            if(offsets[count - 1] < 0xFF)
            {
                newTable.setFormat((byte)1);
            }
            else if(offsets[count - 1] < 0xFFFF)
            {
                newTable.setFormat((byte)2);
            }
            else if(offsets[count - 1] < 0xFFFFF)
            {
                newTable.setFormat((byte)3);
            }
            else
            {
                newTable.setFormat((byte)4);
            }
            newTable.setData(new byte[count * newTable.getFormat()]);
            for(int i = 0; i < count; i++)
            {
                newTable.setValue(i, offsets[i]);
            }
            newTable.setExtra(new byte[length]);
            System.arraycopy(buffer, 0, newTable.getExtra(), 0, length);
        }
        return newTable;
    }

    /**
     * Encodes with the charset named by messages[1], and messages[0] prefixes the error if that
     * charset is unsupported. Only value.length() bytes of the encoding are written.
     */
    void writeString(String value)
    {
        try
        {
            byte[] valueBytes = value.getBytes(messages[1]);
            writeBytes(valueBytes, 0, value.length());
        }
        catch(UnsupportedEncodingException uee)
        {
            throw new GeneratorException(messages[0] + uee);
        }
    }

    void writeBytes(byte[] values, int offset, int valueLength)
    {
        ensureCapacity(valueLength);
        System.arraycopy(values, offset, buffer, length, valueLength);
        // update length before recording the next offset
        length += valueLength;
        // Each offset is stored one above the end of its value, which matches the subtraction in
        // ValueTable.readValue.
        offsets[count++] = length + 1;
    }
    
    int size()
    {
        return count - 1;
    }

    /**
     * Grows the buffer to twice its size plus the new bytes. Grows the offsets array by 256 slots
     * once the next slot would fall past its end, since each write records exactly one offset.
     */
    private void ensureCapacity(int valueLength)
    {
        if(buffer.length < length + valueLength)
        {
            byte[] newBuffer = new byte[buffer.length * 2 + valueLength];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
        if(offsets.length <= count)
        {
            int[] newOffsets = new int[offsets.length + 256];
            System.arraycopy(offsets, 0, newOffsets, 0, count);
            offsets = newOffsets;
        }
    }
    
    /**
     * Two messages set once by the static block below; writeString uses both.
     */
    private static final String[] messages;
    
    static
    {
        String[] msgs = new String[2];
        int msgIdx = 0;
        
        String dcd = "";

        int dcdIdx = -1;
        int dcdLen = 22;
        int dcdK = 42;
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
                dcdChars[0] ^= 0x19;
            }
            int strLen = dcdChars.length, k = 0;
            for(; strLen > k; k++)
            {
                int dcdKeyM = 25;
                switch(k % 7)
                {
                    case 0:
                    {
                        dcdKeyM = 23;
                        break;
                    }
                    case 1:
                    {
                        dcdKeyM = 124;
                        break;
                    }
                    case 2:
                    {
                        dcdKeyM = 89;
                        break;
                    }
                    case 3:
                    {
                        dcdKeyM = 41;
                        break;
                    }
                    case 4:
                    {
                        dcdKeyM = 85;
                        break;
                    }
                    case 5:
                    {
                        dcdKeyM = 88;
                        break;
                    }
                }
                dcdChars[k] = (char)(dcdChars[k] ^ (dcdK ^ dcdKeyM));
            }
            msgs[msgIdx++] = new String(dcdChars).intern();
            if(j >= 28)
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
