package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

class Pdf417Compactor
{
    private static final String[] errorMessages;
    private EncodingContext source;
    
    static {
        final String[] messages = new String[3];
        int index = 0;
        char segmentLength = '\u0016';
        int offset = -1;
        while (true) {
            ++offset;
            final int end = segmentLength + offset;
            final String message = decode(43, toDecodableChars("".substring(offset, end)));
            final int nextIndex = index + 1;
            messages[index] = message;
            if (end >= 189) {
                break;
            }
            segmentLength = "".charAt(end);
            offset = end;
            index = nextIndex;
        }
        errorMessages = messages;
    }
    
    Pdf417Compactor(final EncodingContext source) {
        this.source = source;
    }
    
    private static String decode(final int key, final char[] chars) {
        for (int length = chars.length, i = 0; length > i; ++i) {
            final char ch = chars[i];
            char mask = '\0';
            switch (i % 7) {
                case 0: {
                    mask = '7';
                    break;
                }
                case 1: {
                    mask = '5';
                    break;
                }
                case 2: {
                    mask = 'R';
                    break;
                }
                case 3: {
                    mask = '\u000b';
                    break;
                }
                case 4: {
                    mask = 'L';
                    break;
                }
                case 5: {
                    mask = 'Y';
                    break;
                }
                default: {
                    mask = 'I';
                    break;
                }
            }
            chars[i] = (char)(ch ^ (mask ^ key));
        }
        return new String(chars).intern();
    }
    
    private static char[] toDecodableChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 'I';
        }
        return charArray;
    }
    
    // Splits the value into base-900 digits, most significant digit first.
    private int[] longToBase900(final long value) {
        final int[] digits = new int[5];
        final String licenseKey = BarCode.getLicenseKey();
        int reversedIndex = 0;
        long remainder = value;
        int iteration = 0;
        int digitCount = 0;
        while (iteration < 5) {
            final long digit = remainder % 900L;
            remainder /= 900L;
            digits[digitCount] = (int)digit;
            ++digitCount;
            ++iteration;
            if (licenseKey != null) {
                break;
            }
        }
        final int[] trimmed = new int[digitCount];
        System.arraycopy(digits, 0, trimmed, 0, digitCount);
        final int[] reversed = new int[trimmed.length];
        int from = trimmed.length - 1;
        while (from >= 0) {
            reversed[reversedIndex] = trimmed[from];
            ++reversedIndex;
            --from;
            if (licenseKey != null) {
                break;
            }
        }
        return reversed;
    }
    
    private int[] growArray(final int[] array) {
        final int[] array2 = new int[array.length * 2];
        System.arraycopy(array, 0, array2, 0, array.length);
        return array2;
    }
    
    int[] encode() {
        final byte[] data = this.source.getData();
        int[] result = new int[128];
        int length = this.source.getCount();
        final int blockSize = this.source.getBlockSize();
        int remaining = data.length - blockSize;
        final String licenseKey = BarCode.getLicenseKey();
        final int[] values = new int[remaining];
        int index = blockSize;
        int valueCount = 0;
        while (index < data.length) {
            if (data[index] < 0) {
                values[valueCount++] = data[index] + 256;
                if (licenseKey != null) {
                    values[valueCount++] = data[index];
                }
            }
            else {
                values[valueCount++] = data[index];
            }
            ++index;
            if (licenseKey != null) {
                break;
            }
        }
        int i = 0;
        while (i < values.length) {
            if (values[i] < 0 || values[i] > 255) {
                throw new GeneratorException(Pdf417Compactor.errorMessages[0]);
            }
            ++i;
            if (licenseKey != null) {
                break;
            }
        }
        --length;
        int groups = length / 5;
        int exponent = 5;
        final int padding = length % 5;
        if (groups <= 0) {
            throw new GeneratorException(Pdf417Compactor.errorMessages[1]);
        }
        int start = 0;
        int count = 0;
        int consumed;
        while (true) {
            if (remaining <= 0 || groups <= 0) {
                consumed = start;
                break;
            }
            group: {
                if (remaining >= 6) {
                    // six bytes form one base-256 number that becomes five codewords
                    long value = 0L;
                    consumed = start + 6;
                    for (int k = start; k < consumed; ++k) {
                        value += (long)values[k] * (long)Math.pow(256.0, exponent);
                        --exponent;
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    final int[] digits = this.longToBase900(value);
                    for (int j = 0; j < digits.length; ++j) {
                        if (count < result.length) {
                            result[count++] = digits[j];
                            if (licenseKey != null) {
                                result = this.growArray(result);
                                result[count++] = digits[j];
                            }
                        }
                        else {
                            result = this.growArray(result);
                            result[count++] = digits[j];
                        }
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    remaining -= 6;
                    if (licenseKey == null) {
                        break group;
                    }
                }
                else {
                    consumed = start;
                }
                // fewer than six bytes left: each byte becomes its own codeword
                int copied = 0;
                for (int k = consumed; k < values.length; ++k) {
                    if (count < result.length) {
                        result[count++] = values[k];
                        ++copied;
                        if (licenseKey != null) {
                            result = this.growArray(result);
                            result[count++] = values[k];
                            ++copied;
                        }
                    }
                    else {
                        result = this.growArray(result);
                        result[count++] = values[k];
                        ++copied;
                    }
                    if (licenseKey != null) {
                        break;
                    }
                }
                remaining -= copied;
                consumed += copied;
            }
            --groups;
            if (licenseKey != null) {
                break;
            }
            start = consumed;
            exponent = 5;
        }
        if (padding > 0 && groups == 0) {
            for (int k = 0; k < padding; ++k) {
                if (count < result.length) {
                    result[count++] = 900;
                    if (licenseKey != null) {
                        result = this.growArray(result);
                        result[count++] = 900;
                    }
                }
                else {
                    result = this.growArray(result);
                    result[count++] = 900;
                }
                if (licenseKey != null) {
                    break;
                }
            }
        }
        this.source.setBlockSize(blockSize + consumed);
        this.source.setLength(consumed);
        final int[] trimmed = new int[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }
    
    int[] encode(final byte[] bytes) {
        final String licenseKey = BarCode.getLicenseKey();
        int remaining = bytes.length;
        int[] result = new int[128];
        final int[] values = new int[remaining];
        int i = 0;
        while (i < bytes.length) {
            if (bytes[i] < 0) {
                values[i] = bytes[i] + 256;
                if (licenseKey != null) {
                    values[i] = bytes[i];
                }
            }
            else {
                values[i] = bytes[i];
            }
            ++i;
            if (licenseKey != null) {
                break;
            }
        }
        int checked = 0;
        while (checked < values.length) {
            if (values[checked] < 0 || values[checked] > 255) {
                throw new GeneratorException(Pdf417Compactor.errorMessages[0]);
            }
            ++checked;
            if (licenseKey != null) {
                break;
            }
        }
        int start = 0;
        int count = 0;
        while (remaining > 0) {
            block: {
                if (remaining >= 6) {
                    // six bytes form one base-256 number that becomes five codewords
                    long value = 0L;
                    int exponent = 5;
                    for (int k = start; k < start + 6; ++k) {
                        value += (long)values[k] * (long)Math.pow(256.0, exponent);
                        --exponent;
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    final int[] digits = this.longToBase900(value);
                    for (int j = 0; j < digits.length; ++j) {
                        if (count < result.length) {
                            result[count++] = digits[j];
                            if (licenseKey != null) {
                                result = this.growArray(result);
                                result[count++] = digits[j];
                            }
                        }
                        else {
                            result = this.growArray(result);
                            result[count++] = digits[j];
                        }
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    if (licenseKey == null) {
                        break block;
                    }
                }
                for (int k = start; k < values.length; ++k) {
                    if (count < result.length) {
                        result[count++] = values[k];
                        if (licenseKey != null) {
                            result = this.growArray(result);
                            result[count++] = values[k];
                        }
                    }
                    else {
                        result = this.growArray(result);
                        result[count++] = values[k];
                    }
                    if (licenseKey != null) {
                        break;
                    }
                }
            }
            remaining -= 6;
            start += 6;
            if (licenseKey != null) {
                break;
            }
        }
        final int[] trimmed = new int[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }
    
    int[] encode(final byte[] bytes, int available) {
        final String licenseKey = BarCode.getLicenseKey();
        int remaining = bytes.length;
        int[] result = new int[128];
        final int[] values = new int[remaining];
        int i = 0;
        while (i < bytes.length) {
            if (bytes[i] < 0) {
                values[i] = bytes[i] + 256;
                if (licenseKey != null) {
                    values[i] = bytes[i];
                }
            }
            else {
                values[i] = bytes[i];
            }
            ++i;
            if (licenseKey != null) {
                break;
            }
        }
        int checked = 0;
        while (checked < values.length) {
            if (values[checked] < 0 || values[checked] > 255) {
                throw new GeneratorException(Pdf417Compactor.errorMessages[2]);
            }
            ++checked;
            if (licenseKey != null) {
                break;
            }
        }
        int count = 0;
        int start = 0;
        while (remaining > 0 && available > 0) {
            if (remaining >= 6) {
                if (available >= 5) {
                    // six bytes form one base-256 number that becomes five codewords
                    long value = 0L;
                    int exponent = 5;
                    final int end = start + 6;
                    for (int k = start; k < end; ++k) {
                        value += (long)values[k] * (long)Math.pow(256.0, exponent);
                        --exponent;
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    final int[] digits = this.longToBase900(value);
                    for (int j = 0; j < digits.length; ++j) {
                        if (count < result.length) {
                            result[count++] = digits[j];
                            if (licenseKey != null) {
                                result = this.growArray(result);
                                result[count++] = digits[j];
                            }
                        }
                        else {
                            result = this.growArray(result);
                            result[count++] = digits[j];
                        }
                        if (licenseKey != null) {
                            break;
                        }
                    }
                    remaining -= 6;
                    available -= digits.length;
                    start = end;
                    if (licenseKey == null) {
                        continue;
                    }
                }
                // not enough room for another group: fill the rest with padding codewords
                int padded = 0;
                while (padded < available) {
                    if (count < result.length) {
                        result[count++] = 900;
                        if (licenseKey != null) {
                            result = this.growArray(result);
                            result[count++] = 900;
                        }
                    }
                    else {
                        result = this.growArray(result);
                        result[count++] = 900;
                    }
                    ++padded;
                    if (licenseKey != null) {
                        break;
                    }
                }
                available -= padded;
                if (licenseKey == null) {
                    continue;
                }
            }
            int copied = 0;
            for (int k = start; k < values.length; ++k) {
                if (copied < available) {
                    if (count < result.length) {
                        result[count++] = values[k];
                        if (licenseKey != null) {
                            result = this.growArray(result);
                            result[count++] = values[k];
                        }
                    }
                    else {
                        result = this.growArray(result);
                        result[count++] = values[k];
                    }
                    ++copied;
                }
                if (licenseKey != null) {
                    break;
                }
            }
            remaining -= copied;
            start += copied;
            available -= copied;
            if (licenseKey != null) {
                break;
            }
        }
        this.source.setRemaining(available);
        this.source.setBlockSize(start);
        final int[] trimmed = new int[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }
}
