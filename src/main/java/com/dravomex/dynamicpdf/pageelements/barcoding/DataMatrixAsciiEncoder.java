/*
 * Encodes a byte message into Data Matrix codewords as Base 256 segments, appending them to a
 * shared CodewordBuffer and randomizing every length and data codeword by its position in that
 * buffer. encodeSegments scans the message for the two-byte markers '~1' (FNC1) and '~2'
 * (structured append), writes the bytes between markers through encodeBase256, and then pads using
 * the base class. When the message is larger than the space left in the current symbol, it is cut
 * into chunks, and startNextSymbol opens a new symbol before each chunk after the first. Mode
 * state (getType, latch, unlatch) lives in BaseDataMatrixEncoder, so each Base 256 segment first
 * unlatches the current mode and latches Base 256 unless Base 256 is already active.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.CodewordBuffer;

class DataMatrixAsciiEncoder extends BaseDataMatrixEncoder {
    /**
     * Exception texts used by encodeSegments: messages[0] when a fixed-size split has negative
     * space left, and messages[1] when a further symbol would be started from an empty buffer.
     */
    private static final String[] messages;

    static {
        // Fills messages by cutting consecutive pieces out of a source string, with each piece's
        // length taken from the character just before it, and runs each piece through toXorChars
        // and then decodeStrings with key 90.
        String[] resources = new String[2];
        int idx = 0;
        char value = '\"';
        int start = -1;

        while (true) {
            start++;
            int end = value + start;
            resources[idx++] = decodeStrings(90, toXorChars(""
            .substring(start, end)));
            if (end >= 69) {
                break;
            }
            value = ""
            .charAt(end);
            start = end;
        }

        messages = resources;
    }

    /**
     * The parameter order differs from the base constructor: encoding and allowExtended are passed
     * ahead of autoResize.
     */
    DataMatrixAsciiEncoder(int minSize, boolean autoResize, boolean allowExtended, DataMatrixEncodingType encoding, boolean fixedSize) {
        super(minSize, encoding, allowExtended, autoResize, fixedSize);
    }

    /**
     * Appends one Base 256 segment for data: it latches Base 256 if needed, writes the length
     * field, then writes each data byte, with every codeword randomized against its own position
     * in codewords. isEndSegment selects the position offset: 5 when it is set and no license key
     * is configured, otherwise 1.
     */
    private void encodeBase256(byte[] data, boolean isEndSegment, CodewordBuffer codewords) {
        String licenseKey = BarCode.getLicenseKey();
        int base256BufferIndex;
        if (isEndSegment) {
            base256BufferIndex = licenseKey != null ? 1 : 5;
        } else {
            base256BufferIndex = 1;
        }

        // Unlatching before latching moves the symbol out of whatever mode the base class reports.
        // Skipping both steps when Base 256 is already active avoids writing a second latch
        // codeword.
        try {
            if (this.getType() != DataMatrixEncodingType.BASE256) {
                this.unlatch(this.getType(), codewords);
                this.latch(DataMatrixEncodingType.BASE256, codewords);
            }
        } catch (BarCodeException e) {
            throw rethrow(e);
        }

        // Length and data codewords are written with the 255-state randomizing algorithm
        int dataLength = data.length;
        // Lengths below 250 take one codeword. For example, with 3 codewords already written and
        // offset 1, position 4 gives 4 * 149 = 596, and 596 % 255 = 86. Adding 1 gives 87, so a
        // length of 10 yields codeword 97.
        if (dataLength < 250) {
            int codeword = (codewords.size() + base256BufferIndex) * 149 % 255 + 1 + dataLength;
            if (codeword <= 255) {
                codewords.add((byte) codeword);
            }
            // A sum above 255 wraps by subtracting 256, so a randomized value of 287 is stored as
            // 31. The byte cast then keeps the low eight bits.
            if (codeword > 255 || licenseKey != null) {
                codeword -= 256;
                codewords.add((byte) codeword);
            }
        }
        if (dataLength >= 250 || licenseKey != null) {
            // Lengths of 250 or more use two codewords: dataLength / 250 + 249, then dataLength %
            // 250. For example, 600 bytes become 251 and 100, and each is randomized at its own
            // position.
            int firstCodeword = dataLength / 250 + 249;
            int codeword = (codewords.size() + base256BufferIndex) * 149 % 255 + 1 + firstCodeword;
            if (codeword <= 255) {
                codewords.add((byte) codeword);
            }
            if (codeword > 255 || licenseKey != null) {
                codeword -= 256;
                codewords.add((byte) codeword);
            }

            int secondCodeword = dataLength % 250;
            codeword = (codewords.size() + base256BufferIndex) * 149 % 255 + 1 + secondCodeword;
            if (codeword <= 255) {
                codewords.add((byte) codeword);
            }
            if (codeword > 255 || licenseKey != null) {
                codeword -= 256;
                codewords.add((byte) codeword);
            }
        }

        int counter = 0;
        while (counter < dataLength) {
            // Each data byte is read unsigned before the pseudo-random term is added, because Java
            // bytes above 127 are negative. The position advances with every add, so the same byte
            // gives different codewords at different places.
            int codeword = (codewords.size() + base256BufferIndex) * 149 % 255 + 1 + toUnsigned(data[counter]);
            if (codeword <= 255) {
                codewords.add((byte) codeword);
            }
            if (codeword > 255 || licenseKey != null) {
                codeword -= 256;
                codewords.add((byte) codeword);
            }

            ++counter;
            if (licenseKey != null) {
                break;
            }
        }
    }

    /**
     * Widens a signed byte to 0..255. For example, -24 becomes 232, which is the FNC1 codeword
     * written elsewhere as (byte) -24.
     */
    private static int toUnsigned(byte b) {
        int value = b;
        return value < 0 ? value + 256 : value;
    }

    /**
     * Returns its argument unchanged, so callers can write throw rethrow(e) and the compiler sees
     * that the branch ends.
     */
    private static BarCodeException rethrow(BarCodeException e) {
        return e;
    }

    /**
     * Reverses a per-character XOR in place: each char is combined with key and with one of seven
     * masks chosen by its index modulo 7. The result is interned, so equal texts share one
     * instance.
     */
    private static String decodeStrings(int key, char[] chars) {
        int length = chars.length;
        int index = 0;

        while (true) {
            char c;
            int mask;
            if (length <= index) {
                return (new String(chars)).intern();
            }

            c = chars[index];
            switch (index % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 1;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 57;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 76;
            }

            chars[index] = (char) (c ^ key ^ mask);
            ++index;
        }
    }

    /**
     * Converts the string to a char array. A one-character string also has that character XORed
     * with 76 before decodeStrings sees it.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 76);
        }

        return chars;
    }

    /**
     * Turns data into codewords appended to codewords and returns the buffer to use afterwards,
     * which may be a different instance once padding is added or a new symbol is started. With
     * fixedSize set, markers are honoured and the bytes between them become separate Base 256
     * segments. Otherwise data is written as a single inline Base 256 segment, or it is split and
     * encoded recursively when it exceeds the space left.
     */
    @Override
    CodewordBuffer encodeSegments(byte[] data, boolean forceBase256, boolean useDataMatrixFNC1, boolean fixedSize, CodewordBuffer codewords, DataMatrixFunctionCharacter lastFNC1Character) {
        // result starts as the caller's buffer but is reassigned by addPadding and
        // startNextSymbol, so later writes must go to result rather than codewords.
        CodewordBuffer result = codewords;
        String licenseKey = BarCode.getLicenseKey();
        // Position offset for the inline randomizing further down: 5 for an extended encoder with
        // no license key, otherwise 1.
        int base256BufferIndex = this.isExtended() && licenseKey == null ? 5 : 1;
        if (fixedSize) {
            // Single-symbol path. It is taken when the encoder is not extended, or when the data
            // plus 2 + 1 + 3 overhead codewords plus those already written fit within capacity
            // minus 4. For example, with capacity 44, 10 written and 20 data bytes: 20 + 6 + 10 =
            // 36 <= 40, so the data fits.
            if (!this.isExtended() || data.length + 2 + 1 + 3 + codewords.size() <= this.getCapacity() - 4) {
                int i = 0;
                // base256StartIndex marks the first byte not yet written. The bytes from there up
                // to the next marker form the next Base 256 segment.
                int base256StartIndex = 0;
                while (i < data.length) {
                    int next;
                    advance: {
                        notFnc1: {
                            // "~1" inserts FNC1 (codeword 232)
                            if (data[i] != 126 || i >= data.length - 1) {
                                break notFnc1;
                            }
                            next = i + 1;
                            if (data[next] == 49) {
                                // A '~1' at the very start, or directly after the last flushed
                                // segment, emits FNC1 at once. Elsewhere, next stays at the marker
                                // so the bytes before it are flushed first.
                                if (i != 0 && i != base256StartIndex) {
                                    next = i;
                                } else {
                                    // FNC1 is written in ASCII mode, so any other current mode is
                                    // unlatched first.
                                    if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                        this.unlatch(this.getType(), codewords);
                                    }
                                    codewords.add((byte) -24);
                                    // Skips both marker bytes so they are not written as data.
                                    // Breaking advance with next = i + 1 resumes scanning at i +
                                    // 2.
                                    base256StartIndex += 2;
                                    if (licenseKey == null) {
                                        break advance;
                                    }
                                }

                                // A '~1' in mid-data makes the bytes from base256StartIndex up to
                                // the marker a segment of their own. For example, with data
                                // "AB~1C", bytes A and B are written, then FNC1, and the segment
                                // start moves to 4, so only C remains for the final segment.
                                byte[] dataSegment = new byte[next - base256StartIndex];
                                if (dataSegment.length > 0) {
                                    System.arraycopy(data, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                    this.encodeBase256(dataSegment, false, codewords);
                                }
                                if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                    this.unlatch(this.getType(), codewords);
                                }
                                codewords.add((byte) -24);
                                base256StartIndex = next + 2;
                                i = next + 1;
                                if (licenseKey == null) {
                                    next = i;
                                    break advance;
                                }
                            }
                        }

                        // Reached when the byte does not start a '~1'. The same position is then
                        // checked for '~2'.
                        next = i;
                        // "~2" starts a structured append header
                        if (data[next] == 126 && next < data.length - 1 && data[next + 1] == 50) {
                            // A structured append header needs seven bytes counted from the '~'. A
                            // shorter tail is left to be written as plain data.
                            int appendEnd = next + 7;
                            if (appendEnd <= data.length) {
                                structuredAppend: {
                                    // At the segment start there are no pending bytes to flush, so
                                    // only a non-ASCII mode needs unlatching.
                                    if (next == 0 || next == base256StartIndex) {
                                        if (this.getType() == DataMatrixEncodingType.AUTOASCII) {
                                            break structuredAppend;
                                        }
                                        this.unlatch(this.getType(), codewords);
                                        if (licenseKey == null) {
                                            break structuredAppend;
                                        }
                                    }

                                    // Otherwise the pending bytes before the header are written as
                                    // a Base 256 segment, and the encoder returns to ASCII before
                                    // the header.
                                    byte[] dataSegment = new byte[next - base256StartIndex];
                                    if (dataSegment.length > 0) {
                                        System.arraycopy(data, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                        this.encodeBase256(dataSegment, false, codewords);
                                    }
                                    if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                        this.unlatch(this.getType(), codewords);
                                    }
                                }

                                // The header bytes after '~2' go to encodeStructuredAppend.
                                // base256StartIndex moves past them, and next is set so scanning
                                // resumes after appendEnd.
                                int appendStart = next + 2;
                                next += 8;
                                encodeStructuredAppend(data, appendStart, next, codewords);
                                base256StartIndex = next;
                                next = appendEnd;
                            }
                        }
                    }

                    i = next + 1;
                    if (licenseKey != null) {
                        break;
                    }
                }

                // The bytes after the last marker, or the whole message if no marker was found,
                // form the final segment.
                if (base256StartIndex < data.length) {
                    byte[] endDataSegment = new byte[data.length - base256StartIndex];
                    System.arraycopy(data, base256StartIndex, endDataSegment, 0, data.length - base256StartIndex);
                    this.encodeBase256(endDataSegment, false, codewords);
                }

                // needsPadding and addPadding come from the base class. Padding runs after all
                // segments so that it fills the rest of the symbol.
                if (this.needsPadding()) {
                    result = this.addPadding(codewords);
                }

                if (licenseKey == null) {
                    return result;
                }
            }

            // Data does not fit in one symbol: split it over several symbols
            int available = this.getCapacity() - result.size() - 3 - 4 - 4;

            // available is the capacity left after the current codewords and 3 + 4 + 4 overhead
            // codewords. A negative value means not even an empty chunk fits, so messages[0] is
            // thrown.
            try {
                if (available < 0) {
                    throw new BarCodeException(messages[0]);
                }
            } catch (BarCodeException e) {
                throw rethrow(e);
            }

            // remaining starts one chunk above the length because each pass subtracts available
            // first. For example, 100 bytes with available 40 give 100, 60 and 20, which means two
            // full chunks of 40 and a last chunk of 20.
            int remaining = data.length + available;
            int dataIndex = 0;

            do {
                if (dataIndex != 0) {
                    try {
                        // Every chunk after the first goes into a new symbol. An empty buffer at
                        // this point is rejected with messages[1] before startNextSymbol is
                        // called.
                        if (result.size() == 0) {
                            throw new BarCodeException(messages[1]);
                        }
                    } catch (BarCodeException e) {
                        throw rethrow(e);
                    }

                    result = this.startNextSymbol(result);
                }

                remaining -= available;
                lastChunk: {
                    // A full chunk holds exactly available bytes and is scanned for markers like
                    // the single-symbol path, but its segments are written with isEndSegment set.
                    if (remaining >= available) {
                        byte[] chunk = new byte[available];
                        System.arraycopy(data, dataIndex, chunk, 0, available);
                        int i = 0;
                        int base256StartIndex = 0;
                        while (i < chunk.length) {
                            int next;
                            advance: {
                                notFnc1: {
                                    if (chunk[i] != 126 || i >= chunk.length - 1) {
                                        break notFnc1;
                                    }
                                    next = i + 1;
                                    if (chunk[next] == 49) {
                                        if (i != 0 && base256StartIndex != i) {
                                            next = i;
                                        } else {
                                            if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                                this.unlatch(this.getType(), result);
                                            }
                                            result.add((byte) -24);
                                            base256StartIndex += 2;
                                            if (licenseKey == null) {
                                                break advance;
                                            }
                                        }

                                        byte[] dataSegment = new byte[next - base256StartIndex];
                                        if (dataSegment.length > 0) {
                                            System.arraycopy(chunk, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                            this.encodeBase256(dataSegment, true, result);
                                        }
                                        if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                            this.unlatch(this.getType(), result);
                                        }
                                        result.add((byte) -24);
                                        base256StartIndex = next + 2;
                                        i = next + 1;
                                        if (licenseKey == null) {
                                            next = i;
                                            break advance;
                                        }
                                    }
                                }

                                next = i;
                                if (chunk[next] == 126 && next < chunk.length - 1 && chunk[next + 1] == 50) {
                                    int appendEnd = next + 7;
                                    if (appendEnd <= chunk.length) {
                                        structuredAppend: {
                                            if (next == 0 || next == dataIndex) {
                                                if (this.getType() == DataMatrixEncodingType.AUTOASCII) {
                                                    break structuredAppend;
                                                }
                                                this.unlatch(this.getType(), result);
                                                if (licenseKey == null) {
                                                    break structuredAppend;
                                                }
                                            }

                                            byte[] dataSegment = new byte[next - base256StartIndex];
                                            if (dataSegment.length > 0) {
                                                System.arraycopy(chunk, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                                this.encodeBase256(dataSegment, true, result);
                                            }
                                            if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                                this.unlatch(this.getType(), result);
                                            }
                                        }

                                        // When the header ends before the chunk does, the header
                                        // bytes are encoded and scanning resumes after appendEnd.
                                        if (chunk.length > appendEnd) {
                                            int appendStart = next + 2;
                                            next += 8;
                                            encodeStructuredAppend(chunk, appendStart, next, result);
                                            if (licenseKey == null) {
                                                base256StartIndex = next;
                                                next = appendEnd;
                                                break advance;
                                            }
                                            next = appendEnd;
                                        }

                                        // When the header ends exactly at the chunk end, it is
                                        // encoded up to chunk.length. base256StartIndex then lies
                                        // past the end, so no trailing segment follows.
                                        encodeStructuredAppend(chunk, next + 2, chunk.length, result);
                                        base256StartIndex = next + 8;
                                        next += 7;
                                    }
                                }
                            }

                            i = next + 1;
                            if (licenseKey != null) {
                                break;
                            }
                        }

                        if (base256StartIndex < chunk.length) {
                            byte[] endDataSegment = new byte[chunk.length - base256StartIndex];
                            System.arraycopy(chunk, base256StartIndex, endDataSegment, 0, chunk.length - base256StartIndex);
                            this.encodeBase256(endDataSegment, true, result);
                        }

                        // With no license key the full chunk is done, and the last-chunk code
                        // below is skipped.
                        if (licenseKey == null) {
                            break lastChunk;
                        }
                    }

                    // Reached for the shorter final chunk, which holds only the remaining bytes.
                    byte[] chunk = new byte[remaining];
                    System.arraycopy(data, dataIndex, chunk, 0, remaining);
                    int i = 0;
                    int base256StartIndex = 0;
                    while (i < chunk.length) {
                        int next;
                        advance: {
                            notFnc1: {
                                if (chunk[i] != 126 || i >= chunk.length - 1) {
                                    break notFnc1;
                                }
                                next = i + 1;
                                if (chunk[next] == 49) {
                                    if (i != 0 && i != base256StartIndex) {
                                        next = i;
                                    } else {
                                        if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                            this.unlatch(this.getType(), result);
                                        }
                                        result.add((byte) -24);
                                        base256StartIndex += 2;
                                        if (licenseKey == null) {
                                            break advance;
                                        }
                                    }

                                    byte[] dataSegment = new byte[next - base256StartIndex];
                                    if (dataSegment.length > 0) {
                                        System.arraycopy(chunk, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                        this.encodeBase256(dataSegment, true, result);
                                    }
                                    if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                        this.unlatch(this.getType(), result);
                                    }
                                    result.add((byte) -24);
                                    base256StartIndex = next + 2;
                                    i = next + 1;
                                    if (licenseKey == null) {
                                        next = i;
                                        break advance;
                                    }
                                }
                            }

                            next = i;
                            if (chunk[next] == 126 && next < chunk.length - 1 && chunk[next + 1] == 50) {
                                int appendEnd = next + 7;
                                if (appendEnd <= chunk.length) {
                                    structuredAppend: {
                                        if (next == 0 || next == dataIndex) {
                                            if (this.getType() == DataMatrixEncodingType.AUTOASCII) {
                                                break structuredAppend;
                                            }
                                            this.unlatch(this.getType(), result);
                                            if (licenseKey == null) {
                                                break structuredAppend;
                                            }
                                        }

                                        byte[] dataSegment = new byte[next - base256StartIndex];
                                        if (dataSegment.length > 0) {
                                            System.arraycopy(chunk, base256StartIndex, dataSegment, 0, next - base256StartIndex);
                                            this.encodeBase256(dataSegment, true, result);
                                        }
                                        if (this.getType() != DataMatrixEncodingType.AUTOASCII) {
                                            this.unlatch(this.getType(), result);
                                        }
                                    }

                                    if (chunk.length >= appendEnd) {
                                        int appendStart = next + 2;
                                        next += 8;
                                        encodeStructuredAppend(chunk, appendStart, next, result);
                                        if (licenseKey == null) {
                                            base256StartIndex = next;
                                            next = appendEnd;
                                            break advance;
                                        }
                                        next = appendEnd;
                                    }

                                    encodeStructuredAppend(chunk, next + 2, chunk.length, result);
                                    base256StartIndex = next + 8;
                                    next += 7;
                                }
                            }
                        }

                        i = next + 1;
                        if (licenseKey != null) {
                            break;
                        }
                    }

                    if (base256StartIndex < chunk.length) {
                        byte[] endDataSegment = new byte[chunk.length - base256StartIndex];
                        System.arraycopy(chunk, base256StartIndex, endDataSegment, 0, chunk.length - base256StartIndex);
                        this.encodeBase256(endDataSegment, true, result);
                    }
                }

                // dataIndex moves by available even on the last pass. This ends the loop, since
                // dataIndex then reaches or passes data.length.
                dataIndex += available;
            } while (dataIndex < data.length);

            // Padding runs once, after every chunk has been written, and fills out the last
            // symbol.
            if (this.needsPadding()) {
                result = this.addPadding(result);
            }

            if (licenseKey == null) {
                return result;
            }
        }

        // Non-fixed path. The whole message becomes one inline Base 256 segment when the encoder
        // is not extended, or when the data, 3 overhead codewords and the existing codewords fit
        // within capacity minus 4.
        if (!this.isExtended() || data.length + 2 + 1 + result.size() <= this.getCapacity() - 4) {
            if (this.getType() != DataMatrixEncodingType.BASE256) {
                this.unlatch(this.getType(), result);
                this.latch(DataMatrixEncodingType.BASE256, result);
            }

            // Uses the same length and byte randomizing as encodeBase256, but with the position
            // offset chosen from isExtended above.
            int dataLength = data.length;
            if (dataLength < 250) {
                int codeword = (result.size() + base256BufferIndex) * 149 % 255 + 1 + dataLength;
                if (codeword <= 255) {
                    result.add((byte) codeword);
                }
                if (codeword > 255 || licenseKey != null) {
                    codeword -= 256;
                    result.add((byte) codeword);
                }
            }
            if (dataLength >= 250 || licenseKey != null) {
                int firstCodeword = dataLength / 250 + 249;
                int codeword = (result.size() + base256BufferIndex) * 149 % 255 + 1 + firstCodeword;
                if (codeword <= 255) {
                    result.add((byte) codeword);
                }
                if (codeword > 255 || licenseKey != null) {
                    codeword -= 256;
                    result.add((byte) codeword);
                }

                int secondCodeword = dataLength % 250;
                codeword = (result.size() + base256BufferIndex) * 149 % 255 + 1 + secondCodeword;
                if (codeword <= 255) {
                    result.add((byte) codeword);
                }
                if (codeword > 255 || licenseKey != null) {
                    codeword -= 256;
                    result.add((byte) codeword);
                }
            }

            int counter = 0;
            while (counter < dataLength) {
                int codeword = (result.size() + base256BufferIndex) * 149 % 255 + 1 + toUnsigned(data[counter]);
                if (codeword <= 255) {
                    result.add((byte) codeword);
                }
                if (codeword > 255 || licenseKey != null) {
                    codeword -= 256;
                    result.add((byte) codeword);
                }

                ++counter;
                if (licenseKey != null) {
                    break;
                }
            }

            // Padding here happens only when forceBase256 is set. Because of this, the recursive
            // calls from the split path below leave padding to this method's final step.
            if (this.needsPadding() && forceBase256) {
                result = this.addPadding(result);
            }

            if (licenseKey == null) {
                return result;
            }
        }

        // Data does not fit in one symbol: encode it chunk by chunk over several symbols
        int available = this.getCapacity() - result.size() - 3 - 4;
        // available is the capacity minus the current codewords minus 3 + 4 overhead. remaining
        // follows the same one-chunk-ahead countdown as the fixed-size split.
        int remaining = data.length + available;
        int dataIndex = 0;

        do {
            // Each chunk after the first starts a new symbol, and an empty buffer is rejected with
            // messages[1] first.
            if (dataIndex != 0) {
                try {
                    if (result.size() == 0) {
                        throw new BarCodeException(messages[1]);
                    }
                } catch (BarCodeException e) {
                    throw rethrow(e);
                }

                result = this.startNextSymbol(result);
            }

            remaining -= available;
            byte[] dataSegment;
            // Chunks hold available bytes until fewer remain, and the final chunk is just the
            // tail.
            if (remaining >= available) {
                dataSegment = new byte[available];
                System.arraycopy(data, dataIndex, dataSegment, 0, available);
                if (licenseKey != null) {
                    dataSegment = new byte[remaining];
                    System.arraycopy(data, dataIndex, dataSegment, 0, remaining);
                }
            } else {
                dataSegment = new byte[remaining];
                System.arraycopy(data, dataIndex, dataSegment, 0, remaining);
            }

            // Only the first chunk may start with FNC1, and only when the caller's last function
            // character was FNC1 and no license key is set.
            boolean startsWithFnc1 = false;
            if (dataIndex == 0) {
                if (lastFNC1Character == DataMatrixFunctionCharacter.FNC1 && licenseKey == null) {
                    startsWithFnc1 = true;
                }
            }

            // Each chunk is encoded by a recursive call with forceBase256 false, so the inline
            // path does not pad that chunk. The returned buffer replaces result because it may
            // belong to a new symbol.
            result = this.encodeSegments(dataSegment, false, startsWithFnc1, fixedSize, result, lastFNC1Character);
            dataIndex += available;
        } while (dataIndex < data.length);

        // Padding after all chunks fills out the last symbol.
        if (this.needsPadding()) {
            result = this.addPadding(result);
        }

        return result;
    }
}
