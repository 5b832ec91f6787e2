/*
 * Serialises PDF tokens as ASCII bytes into a shared byte array at a running position: dictionary
 * and array delimiters, names, hex strings, and decimal integers in plain, space-padded and
 * ten-digit forms. No method grows the array or checks bounds, so a subclass must allocate buffer
 * large enough first; PdfFileWriter2 does this by summing digitCount results plus a fixed margin
 * before writing. Each write advances position by exactly the bytes written, so its value after a
 * call is the offset of the next token, which callers can record for later use.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

class PdfTokenWriter {
    /**
     * Message of the GeneratorException raised when writePadded gets a number wider than its
     * field.
     */
    private static final String errorMessage = decode(96, prepareChars(""));
    /**
     * Byte sequences appended verbatim by helpers: generationSuffix after writeIntWithSuffix,
     * objectBegin after writeByteSource, lengthKey after writeIntWithTail, and headerTail by
     * writeTail.
     */
    static byte[] generationSuffix = {};
    static byte[] objectBegin = {};
    static byte[] headerTail = {};
    static byte[] streamKeyword = {};
    static byte[] endStreamKeyword = {};
    static byte[] endObjKeyword = {};
    static byte[] lengthKey = {};
    static byte[] typeKey = {};
    static byte[] filterKey = {};
    static byte[] widthKey = {};
    static byte[] sizeKey = {};
    static byte[] indexKey = {};
    static byte[] idKeyword = {73, 68};
    static byte[] rcKey = {};
    static byte[] ownerKey = {};
    static byte[] userKey = {};
    static byte[] permsKey = {};
    /**
     * Output array allocated by the subclass; writing past its end throws
     * ArrayIndexOutOfBoundsException.
     */
    byte[] buffer;
    /**
     * Index of the next free byte in buffer, and so the count of bytes written so far.
     */
    int position = 0;

    /**
     * Returns its argument unchanged so callers can write throw rethrow(e).
     */
    private static GeneratorException rethrow(GeneratorException generatorException) {
        return generatorException;
    }

    /**
     * XORs each character with the given int and a key cycling through seven fixed values by
     * index, then interns the result.
     */
    private static String decode(int i, char[] charArray) {
        int length = charArray.length;
        int i2 = 0;
        while (length > i2) {
            int key = (i2 % 7) != 0 ? (i2 % 7) != 1 ? (i2 % 7) != 2 ? (i2 % 7) != 3 ? (i2 % 7) != 4 ? (i2 % 7) != 5 ? 71 : 60 : 125 : 43 : 64 : 77 : 46;
            charArray[i2] = (char) (charArray[i2] ^ (key ^ i));
            i2++;
        }
        return new String(charArray).intern();
    }

    private static char[] prepareChars(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ 'G');
        }
        return toCharArray;
    }

    /**
     * Maps a signed byte to 0..255, e.g. (byte) 0xF0, which is -16, becomes 240.
     */
    private static int toUnsigned(byte b) {
        return b < (byte) 0 ? b + 256 : b;
    }

    /**
     * High nibble then low nibble: 240 gives 15 and 0, written as "f0".
     */
    private void writeHexByte(byte b) {
        int value = toUnsigned(b);
        writeHexDigit((byte) (value / 16));
        writeHexDigit((byte) (value % 16));
    }

    private void writeHexDigit(byte b) {
        String m = ByteSource.getMarker();
        int value = toUnsigned(b);
        if (value < 10) {
            try {
                this.buffer[this.position] = (byte) (value + 48);
                this.position++;
                if (m == null) {
                    return;
                }
            } catch (GeneratorException e) {
                throw rethrow(e);
            }
        }
        // Values 10 to 15 plus 87 give lowercase 'a' to 'f'.
        this.buffer[this.position] = (byte) (value + 87);
        this.position++;
    }

    /**
     * Digit count of a non-negative int; 10 covers values up to Integer.MAX_VALUE.
     */
    protected int digitCount(int i) {
        if (i < 10) {
            return 1;
        }
        if (i < 100) {
            return 2;
        }
        if (i < 1000) {
            return 3;
        }
        if (i < 10000) {
            return 4;
        }
        if (i < 100000) {
            return 5;
        }
        if (i < 1000000) {
            return 6;
        }
        if (i < 10000000) {
            return 7;
        }
        if (i < 100000000) {
            return 8;
        }
        if (i < 1000000000) {
            return 9;
        }
        return 10;
    }

    protected void writeSpace() {
        this.buffer[this.position] = (byte) 32;
        this.position++;
    }

    /**
     * Writes a one-byte PDF name: '/' followed by the given byte.
     */
    protected void writeNameSlash(byte b) {
        this.buffer[this.position] = (byte) 47;
        this.position++;
        this.buffer[this.position] = b;
        this.position++;
    }

    // Writes the number followed by spaces up to the given field width; fails if the number is wider.
    protected void writePadded(int i, int i2) {
        int i3;
        int i4;
        // Picks the highest power of ten not above the number and its digit count, e.g. 4207 gives
        // divisor 1000 and 4 digits.
        String m = ByteSource.getMarker();
        if (i < 10 && m == null) {
            i3 = 1;
            i4 = 1;
        } else if (i < 100 && m == null) {
            i3 = 10;
            i4 = 2;
        } else if (i < 1000 && m == null) {
            i3 = 100;
            i4 = 3;
        } else if (i < 10000 && m == null) {
            i3 = 1000;
            i4 = 4;
        } else if (i < 100000 && m == null) {
            i3 = 10000;
            i4 = 5;
        } else if (i < 1000000 && m == null) {
            i3 = 100000;
            i4 = 6;
        } else if (i < 10000000 && m == null) {
            i3 = 1000000;
            i4 = 7;
        } else if (i < 100000000 && m == null) {
            i3 = 10000000;
            i4 = 8;
        } else if (i < 1000000000 && m == null) {
            i3 = 100000000;
            i4 = 9;
        } else {
            i3 = 1000000000;
            i4 = 10;
        }
        // The number may not be wider than the field; writePadded(123456, 5) throws.
        if (i4 > i2) {
            try {
                throw new GeneratorException(errorMessage);
            } catch (GeneratorException e) {
                throw rethrow(e);
            }
        }
        Object obj = null;
        while (i3 >= 1) {
            byte b = (byte) (i / i3);
            // Leading zeros are skipped until the first non-zero digit, after which zeros inside
            // the number are kept.
            if (obj != null || b > (byte) 0) {
                this.buffer[this.position] = (byte) (b + 48);
                this.position++;
                obj = 1;
            }
            i -= b * i3;
            i3 /= 10;
            if (m != null) {
                break;
            }
        }
        // A value of 0 writes no digit in the loop, so a single '0' is written here.
        if (obj == null) {
            try {
                this.buffer[this.position] = (byte) 48;
                this.position++;
            } catch (GeneratorException e2) {
                throw rethrow(e2);
            }
        }
        // Pads with spaces to the field width: writePadded(42, 5) writes "42" and then three
        // spaces.
        while (i4 < i2) {
            this.buffer[this.position] = (byte) 32;
            this.position++;
            i4++;
            if (m != null) {
                return;
            }
        }
    }

    /**
     * The ByteSource copies its bytes at position, then position moves by its size and objectBegin
     * follows.
     */
    protected void writeByteSource(ByteSource byteSource) {
        byteSource.copyTo(this.buffer, this.position);
        this.position += byteSource.getSize();
        writeBytes(objectBegin);
    }

    protected void writeBytes(byte[] bArr) {
        System.arraycopy(bArr, 0, this.buffer, this.position, bArr.length);
        this.position += bArr.length;
    }

    // Writes the given number of spaces and returns the position where they start.
    protected int reserveSpaces(int i) {
        int i3 = this.position;
        String m = ByteSource.getMarker();
        int i4 = 0;
        while (i4 < i) {
            this.buffer[this.position] = (byte) 32;
            this.position++;
            i4++;
            if (m != null) {
                break;
            }
        }
        return i3;
    }

    protected void writeNewline() {
        this.buffer[this.position] = (byte) 10;
        this.position++;
    }

    /**
     * Writes '/' followed by the given bytes.
     */
    protected void writeNameBytes(byte[] bArr) {
        this.buffer[this.position] = (byte) 47;
        this.position++;
        System.arraycopy(bArr, 0, this.buffer, this.position, bArr.length);
        this.position += bArr.length;
    }

    protected void writeDictEnd() {
        this.buffer[this.position] = (byte) 62;
        this.position++;
        this.buffer[this.position] = (byte) 62;
        this.position++;
    }

    protected void writeIntWithSuffix(int i) {
        writeUnsignedInt(i);
        writeBytes(generationSuffix);
    }

    /**
     * Writes '<', two lowercase hex digits per byte, then '>'; an empty array gives "<>".
     */
    protected void writeHexString(byte[] bArr) {
        this.buffer[this.position] = (byte) 60;
        this.position++;
        String m = ByteSource.getMarker();
        int i = 0;
        while (i < bArr.length) {
            writeHexByte(bArr[i]);
            i++;
            if (m != null) {
                break;
            }
        }
        this.buffer[this.position] = (byte) 62;
        this.position++;
    }

    protected void writeDictStart() {
        this.buffer[this.position] = (byte) 60;
        this.position++;
        this.buffer[this.position] = (byte) 60;
        this.position++;
    }

    // Writes the number as ten zero-padded digits.
    protected void writeIntWithTail(int i) {
        // Leading zeros are kept, so 1234 gives "0000001234"; lengthKey follows the digits.
        String m = ByteSource.getMarker();
        int i3 = 1000000000;
        int i4 = i;
        while (i3 >= 1) {
            byte b = (byte) (i4 / i3);
            this.buffer[this.position] = (byte) (b + 48);
            this.position++;
            i4 -= b * i3;
            i3 /= 10;
            if (m != null) {
                break;
            }
        }
        writeBytes(lengthKey);
    }

    protected void writeArrayEnd() {
        this.buffer[this.position] = (byte) 93;
        this.position++;
    }

    /**
     * Writes a decimal integer without padding, skipping leading zeros.
     */
    protected void writeUnsignedInt(int i) {
        String m = ByteSource.getMarker();
        int i2 = 1000;
        Object obj = null;
        // Values up to 999 get an exact divisor, 1000 to 9999 keep 1000, 10000 to 999999 use
        // 100000, and larger values use 1000000000; larger divisors only add skipped leading
        // zeros, e.g. 52000 is tried from 100000 and gives "52000".
        if (i < 10 && m == null) {
            i2 = 1;
        } else if (i < 100 && m == null) {
            i2 = 10;
        } else if (i < 1000 && m == null) {
            i2 = 100;
        } else if (i >= 10000 || m != null) {
            i2 = i < 1000000 && m == null ? 100000 : 1000000000;
        }
        int i3 = i2;
        int i4 = i;
        while (i3 >= 1) {
            byte b = (byte) (i4 / i3);
            if (obj != null || b > (byte) 0) {
                this.buffer[this.position] = (byte) (b + 48);
                this.position++;
                obj = 1;
            }
            i4 -= b * i3;
            i3 /= 10;
            if (m != null) {
                break;
            }
        }
        // A value of 0 writes no digit in the loop, so '0' is written here.
        if (obj == null) {
            try {
                this.buffer[this.position] = (byte) 48;
                this.position++;
            } catch (GeneratorException e) {
                throw rethrow(e);
            }
        }
    }

    protected void writeArrayStart() {
        this.buffer[this.position] = (byte) 91;
        this.position++;
    }

    /**
     * Appends headerTail as it stands.
     */
    protected void writeTail() {
        writeBytes(headerTail);
    }
}
