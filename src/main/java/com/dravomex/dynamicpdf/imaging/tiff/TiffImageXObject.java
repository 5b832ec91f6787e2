/*
 * Turns a parsed TIFF image into a PDF image XObject. The constructor checks the sample layout,
 * reads the strip, fill-order and colour-map tags through the TiffTagReader, and joins all strips
 * into one buffer. When one extra sample follows the colour samples, it splits that buffer into
 * separate colour and alpha arrays; otherwise it byte-swaps 16-bit little-endian samples. draw
 * then writes the image dictionary and stream from those arrays, followed by a soft-mask object
 * when alpha was split off and a palette stream when a colour map was read. Error texts come from
 * a table that the static initializer decodes when the class loads.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Represents the Image XObject resource for a Tiff format image.
 */
public class TiffImageXObject extends TiffImageBase {
    /**
     * Number of colour components the photometric value implies: 1 for values 0, 1 and 3, 3 for
     * values 2 and 8, and 4 for value 5. The constructor compares it with samples per pixel to
     * detect an extra alpha sample.
     */
    private int colorMode;

    // / <summary>
    // / Gets Input image data.
    // / </summary>
    @Override
    public byte[] getImageData() {
        // Holds only the colour samples: when an alpha sample was present, the constructor has
        // already moved it into alphaData, so for an 8-bit RGB image this is width*height*3 bytes
        // rather than the raw interleaved strip.
        return pixelData;
    }

    /**
     * Stream content written by draw: the joined strip bytes, a byte-swapped copy of them, or the
     * colour part of a split.
     */
    private byte[] pixelData;
    /**
     * Colour map bytes from tag 320; draw sizes the Indexed colour space from it and writes it as
     * its own stream.
     */
    private byte[] palette;
    /**
     * Non-null only after an alpha split; its presence makes draw emit the mask reference and the
     * mask object.
     */
    private byte[] alphaData;
    /**
     * Set when the second short read at tag 338 is 1; only then does draw add a
     * photometric-dependent key to the mask dictionary.
     */
    private boolean smaskEnabled;

    /**
     * Filled by the static initializer from two runs of packed segments and indexed by both the
     * constructor and draw.
     */
    private static final String[] errorMessages;
    private static byte[] decodeKeyName = {};
    private static byte[] colorKeyName = {};
    private static byte[] indexedKeyName = {};
    private static byte[] smaskKeyName = {};

    private TiffImageData tiffImage;

    static {
        // Eleven slots, enough for the highest index, 10, that draw uses.
        String[] messages = new String[11];
        int count = 0;
        // Each message is stored behind a char giving its length
        String packed = "";
        int start = -1;
        // The first segment length comes from this char constant; each later length is read from
        // the char just after the previous segment.
        int length = ':';
        int end;
        while (true) {
            start++;
            end = start + length;
            messages[count++] = decryptString(42, xorChars(packed.substring(start, end)));
            if (end >= 421) {
                break;
            }
            length = packed.charAt(end);
            start = end;
        }
        packed = "";
        start = -1;
        length = '\'';
        while (true) {
            start++;
            end = start + length;
            // The second run is decoded with 57 instead of 42 as the extra key value.
            messages[count++] = decryptString(57, xorChars(packed.substring(start, end)));
            if (end >= 75) {
                break;
            }
            length = packed.charAt(end);
            start = end;
        }
        errorMessages = messages;
    }

    /**
     * Constructs Tiff Image XObject
     *
     * @param tiffimage      Image data to parse
     * @param tiffTagReader Tag reader for the image
     */
    public TiffImageXObject(TiffImageData tiffimage, TiffTagReader tiffTagReader) {
        // Value from the base class; when it is zero, every loop below visits all entries and
        // every switch case stops at its break.
        int b = getBreakFlag();
        alphaData = null;
        smaskEnabled = false;
        pixelData = null;
        int i;
        int j;
        palette = null;
        tiffImage = tiffimage;
        if (tiffimage.getBitsPerSample()[0] == 32) {
            throw new ImageParsingException(errorMessages[4]);
        }
        int bitsPerSample = tiffimage.getBitsPerSample()[0];
        // Every channel must share the first channel's depth, so {8, 8, 16} fails at index 2.
        i = 1;
        j = bitsPerSample;
        while (i < tiffimage.getBitsPerSample().length) {
            if (tiffimage.getBitsPerSample()[i] != j) {
                throw new ImageParsingException(errorMessages[6]);
            }
            if (b != 0) {
                break;
            }
            i++;
        }
        if (tiffimage.getPhotometric() == 3) {
            tiffimage.setColorType(2);
        }
        boolean reverseBits = false;
        // A value of 2 at tag 266 means bit reversal, which is applied to the joined strip data
        // before any split or swap.
        if (tiffTagReader.moveTo(266)) {
            reverseBits = tiffTagReader.readShort() == 2;
        }
        int[] stripOffsets = null;
        int[] stripByteCounts = null;
        if (tiffTagReader.moveTo(273)) {
            stripOffsets = tiffTagReader.readIntArray();
        }
        if (tiffTagReader.moveTo(279)) {
            stripByteCounts = tiffTagReader.readIntArray();
        }
        if (tiffTagReader.moveTo(320)) {
            palette = tiffTagReader.readByteArray();
        }
        // While the flag is set, each case runs on into the next one
        switch (tiffimage.getPhotometric()) {
            case 0:
                colorMode = 1;
                if (b == 0) {
                    break;
                }

            case 1:
                colorMode = 1;
                if (b == 0) {
                    break;
                }

            case 2:
                colorMode = 3;
                if (b == 0) {
                    break;
                }

            case 3:
                tiffimage.setColorType(2);
                colorMode = 1;
                if (b == 0) {
                    break;
                }

            // Photometric values 4 and 6 and any value without a case are rejected, each with its
            // own message.
            case 4:
                throw new ImageParsingException(errorMessages[2]);

            case 5:
                colorMode = 4;
                if (b == 0) {
                    break;
                }

            case 6:
                throw new ImageParsingException(errorMessages[8]);

            case 8:
                colorMode = 3;
                if (b == 0) {
                    break;
                }

            default:
                throw new ImageParsingException(errorMessages[5]);
        }
        // Both tags are required, and there must be at least as many byte counts as offsets,
        // because the copy loop reads stripByteCounts at every offset index.
        if (stripOffsets == null || stripByteCounts == null || stripOffsets.length > stripByteCounts.length) {
            throw new ImageParsingException("Invalid TIFF strip data.");
        }
        // The sum is kept in a long so that large counts cannot wrap; two counts of 2,000,000,000
        // give 4,000,000,000, which checkedSize rejects.
        long totalBytes = 0;
        i = 0;
        while (i < stripByteCounts.length) {
            if (stripByteCounts[i] < 0) {
                throw new ImageParsingException("Invalid TIFF strip data.");
            }
            totalBytes += stripByteCounts[i];
            if (b != 0) {
                break;
            }
            i++;
        }
        byte[] data = new byte[checkedSize(totalBytes)];
        int offset = 0;
        i = 0;
        // Strips are laid end to end in offset order: counts {100, 50} fill data[0..99] and then
        // data[100..149]. Byte counts beyond the last offset add to the size but copy nothing,
        // leaving zero bytes.
        while (i < stripOffsets.length) {
            tiffTagReader.readBytes(stripOffsets[i], data, offset, stripByteCounts[i]);
            offset += stripByteCounts[i];
            if (b != 0) {
                break;
            }
            i++;
        }
        if (reverseBits) {
            super.reverseBitOrder(data);
        }
        // More samples than colour components are accepted only for photometric 2 or 5, with
        // exactly one extra sample and tag 338 present with a nonzero first short; each other case
        // throws a different message.
        if (colorMode < tiffimage.getSamplesPerPixel()) {
            if (tiffimage.getPhotometric() == 2 || tiffimage.getPhotometric() == 5) {
                if (tiffimage.getSamplesPerPixel() - colorMode == 1) {
                    // The two readShort calls read successive values after moveTo; only the second
                    // decides smaskEnabled.
                    if (tiffTagReader.moveTo(338) && tiffTagReader.readShort() != 0) {
                        if (tiffTagReader.readShort() == 1) {
                            smaskEnabled = true;
                        }
                        tiffimage.setColorType(2);
                        int srcIndex = 0;
                        int pixelIndex = 0;
                        int alphaIndex = 0;
                        // Splits the interleaved samples into colour data and alpha data
                        copyPixels:
                        {
                            // RGB turns every 4 bytes into 3 colour bytes and 1 alpha byte, so a
                            // 2x1 image with 8 bytes gives 6 colour bytes and 2 alpha bytes. The
                            // loop leaves the whole block through break copyPixels, so the steps
                            // below run for CMYK only.
                            if (tiffimage.getPhotometric() == 2) {
                                alphaData = new byte[checkedSize((long) tiffimage.getWidth() * tiffimage.getHeight())];
                                pixelData = new byte[checkedSize(alphaData.length * 3L)];
                                while (true) {
                                    // Stops at the end of either the source or the width*height
                                    // alpha slots; short strip data leaves the remaining bytes
                                    // zero.
                                    if (srcIndex + 4 > data.length || alphaIndex >= alphaData.length) {
                                        break copyPixels;
                                    }
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    alphaData[alphaIndex++] = data[srcIndex++];
                                    if (b != 0) {
                                        break;
                                    }
                                }
                            }
                            // A 16-bit CMYK pixel takes 10 bytes: 8 colour bytes for four samples
                            // and 2 alpha bytes. Little-endian data is swapped in place first, so
                            // both parts come out high byte first.
                            if (bitsPerSample == 16) {
                                // Swaps the bytes of each 16-bit sample before they are split
                                for (int k = 0; tiffimage.isLittleEndian() && k + 1 < data.length; k += 2) {
                                    byte low = data[k];
                                    data[k] = data[k + 1];
                                    data[k + 1] = low;
                                }
                                // Alpha gets 2 bytes per pixel and colour gets four times that, so
                                // a 3x2 image gives 12 and 48 bytes.
                                alphaData = new byte[checkedSize((long) tiffimage.getWidth() * tiffimage.getHeight() * 2L)];
                                pixelData = new byte[checkedSize(alphaData.length * 4L)];
                                do {
                                    if (srcIndex + 10 > data.length || alphaIndex + 2 > alphaData.length) {
                                        break copyPixels;
                                    }
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    pixelData[pixelIndex++] = data[srcIndex++];
                                    alphaData[alphaIndex++] = data[srcIndex++];
                                    alphaData[alphaIndex++] = data[srcIndex++];
                                } while (b == 0);
                            }
                            // CMYK at any depth other than 16 uses 5 bytes per pixel, 4 colour and
                            // 1 alpha; 10 source bytes fill 8 colour bytes and 2 alpha bytes.
                            alphaData = new byte[checkedSize((long) tiffimage.getWidth() * tiffimage.getHeight())];
                            pixelData = new byte[checkedSize(alphaData.length * 4L)];
                            while (srcIndex + 5 <= data.length && alphaIndex < alphaData.length) {
                                pixelData[pixelIndex++] = data[srcIndex++];
                                pixelData[pixelIndex++] = data[srcIndex++];
                                pixelData[pixelIndex++] = data[srcIndex++];
                                pixelData[pixelIndex++] = data[srcIndex++];
                                alphaData[alphaIndex++] = data[srcIndex++];
                                if (b != 0) {
                                    break;
                                }
                            }
                        }
                        // Returning here keeps the plain swap and the final assignment below from
                        // replacing the split arrays.
                        if (b == 0) {
                            return;
                        }
                    } else {
                        throw new ImageParsingException(errorMessages[1]);
                    }
                } else {
                    throw new ImageParsingException(errorMessages[0]);
                }
            } else {
                throw new ImageParsingException(errorMessages[7]);
            }
        }
        // Without alpha, 16-bit little-endian data is copied with each byte pair swapped, so 0x34
        // 0x12 becomes 0x12 0x34, the big-endian order PDF uses for 16-bit components. An odd
        // trailing byte stays zero in the copy.
        if (tiffimage.isLittleEndian() && bitsPerSample == 16) {
            // Swaps the bytes of each 16-bit sample
            pixelData = new byte[data.length];
            int index = 0;
            while (index + 1 < data.length) {
                pixelData[index] = data[index + 1];
                pixelData[index + 1] = data[index];
                index += 2;
                if (b != 0) {
                    break;
                }
            }
            if (b == 0) {
                return;
            }
        }
        // All other cases stream the joined buffer itself, without a copy.
        pixelData = data;
    }

    // / <summary>
    // / Renders Image object file.
    // / </summary>
    // / <param name="canvas">Instance of <see cref="DocumentWriter" />.</param>
    @Override
    public void draw(DocumentWriter canvas) {
        canvas.writeBeginObject();
        canvas.writeDictionaryOpen();
        // Value from the base class; when it is nonzero, each colour-space case below ends at its
        // break.
        int c = TiffImageBase.getCaseFlag();
        canvas.writeName(text_Type);
        canvas.writeName(text_XObject);
        canvas.writeName(text_Subtype);
        canvas.writeName(text_Image);
        if (tiffImage.getInterpolate()) {
            canvas.writeName(text_Interpolate);
            canvas.writeBoolean(true);
        }
        canvas.writeName(text_Width);
        canvas.writeNumber(tiffImage.getWidth());
        canvas.writeName(text_Height);
        canvas.writeNumber(tiffImage.getHeight());
        canvas.writeName(text_BitsPerComponent);
        canvas.writeNumber(tiffImage.getBitsPerSample()[0]);
        // Unless the flag is set, each case runs on into the next one
        switch (tiffImage.getPhotometric()) {
            // Photometric 0 writes Decode [1 0], which inverts gray values, and has no break, so
            // it always continues into case 1 and also gets DeviceGray.
            case 0:
                canvas.writeName(text_Decode);
                canvas.writeArrayOpen();
                canvas.writeNumber1();
                canvas.writeNumber0();
                canvas.writeArrayClose();

            case 1:
                canvas.writeName(text_ColorSpace);
                canvas.writeName(text_DeviceGray);
                if (c != 0) {
                    break;
                }

            case 2:
                canvas.writeName(text_ColorSpace);
                canvas.writeName(text_DeviceRGB);
                if (c != 0) {
                    break;
                }

            // Indexed space over DeviceRGB with highest index palette.length/3 - 1, so a 768-byte
            // palette gives 255, followed by a reference to another object for the table.
            case 3:
                canvas.writeName(text_ColorSpace);
                canvas.writeArrayOpen();
                canvas.writeName(text_Indexed);
                canvas.writeName(text_DeviceRGB);
                canvas.writeNumber(palette.length / 3 - 1);
                canvas.writeReference(canvas.getObjectNumber(1));
                canvas.writeArrayClose();
                if (c != 0) {
                    break;
                }

            case 4:
                throw new ImageParsingException(errorMessages[3]);

            case 5:
                canvas.writeName(text_ColorSpace);
                canvas.writeName(text_DeviceCMYK);
                if (c != 0) {
                    break;
                }

            case 6:
                throw new ImageParsingException(errorMessages[10]);

            case 8:
                canvas.writeName(text_ColorSpace);
                canvas.writeName(text_Lab);
                if (c != 0) {
                    break;
                }

            default:
                throw new ImageParsingException(errorMessages[9]);
        }
        // Length is the whole pixelData array, the same count passed to writeStream.
        canvas.writeName(text_Length);
        canvas.writeNumber(pixelData.length);
        // When alpha was split off, the main dictionary gets a further key and a reference to
        // another object.
        if (alphaData != null) {
            canvas.writeName(smaskKeyName);
            canvas.writeReference(canvas.getObjectNumber(1));
        }
        canvas.writeDictionaryClose();
        canvas.writeStream(pixelData, pixelData.length);
        canvas.writeEndObject();
        // The mask object repeats the main image's width, height and bits per component, with one
        // DeviceGray component per pixel and alphaData as its stream.
        if (alphaData != null) {
            canvas.writeBeginObject();
            canvas.writeDictionaryOpen();
            canvas.writeName(text_Type);
            canvas.writeName(text_XObject);
            canvas.writeName(text_Subtype);
            canvas.writeName(text_Image);
            canvas.writeName(text_Width);
            canvas.writeNumber(tiffImage.getWidth());
            canvas.writeName(text_Height);
            canvas.writeNumber(tiffImage.getHeight());
            canvas.writeName(text_BitsPerComponent);
            canvas.writeNumber(tiffImage.getBitsPerSample()[0]);
            // Which of three stored names is added depends on the photometric value; value 8
            // always breaks, and a value without a case adds nothing.
            if (smaskEnabled) {
                switch (tiffImage.getPhotometric()) {
                    case 0:
                        canvas.writeName(decodeKeyName);
                        if (c != 0) {
                            break;
                        }

                    case 1:
                        canvas.writeName(decodeKeyName);
                        if (c != 0) {
                            break;
                        }

                    case 2:
                        canvas.writeName(colorKeyName);
                        if (c != 0) {
                            break;
                        }

                    case 3:
                        canvas.writeName(colorKeyName);
                        if (c != 0) {
                            break;
                        }

                    case 5:
                        canvas.writeName(indexedKeyName);
                        if (c != 0) {
                            break;
                        }

                    case 8:
                        canvas.writeName(colorKeyName);
                        break;
                }
            }
            canvas.writeName(text_ColorSpace);
            canvas.writeName(text_DeviceGray);
            canvas.writeName(text_Length);
            canvas.writeNumber(alphaData.length);
            canvas.writeDictionaryClose();
            canvas.writeStream(alphaData, alphaData.length);
            canvas.writeEndObject();
        }
        // The palette goes last, as a stream whose dictionary holds only Length.
        if (palette != null) {
            canvas.writeBeginObject();
            canvas.writeDictionaryOpen();
            canvas.writeName(text_Length);
            canvas.writeNumber(palette.length);
            canvas.writeDictionaryClose();
            canvas.writeStream(palette, palette.length);
            canvas.writeEndObject();
        }
    }

    // XOR decoding of the stored messages
    private static String decryptString(int k, char[] buf) {
        // Each char is XORed with one of seven fixed bytes, picked by position mod 7, combined
        // with k; position 9 uses the byte for index 2. All combined keys are below 0x80, so only
        // the low seven bits can change.
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            int idx = i % 7;
            int keyByte;
            switch (idx) {
                case 0:
                    keyByte = 0x13;
                    break;
                case 1:
                    keyByte = 0x7F;
                    break;
                case 2:
                    keyByte = 0x70;
                    break;
                case 3:
                    keyByte = 0x57;
                    break;
                case 4:
                    keyByte = 0x39;
                    break;
                case 5:
                    keyByte = 0x21;
                    break;
                default:
                    keyByte = 0x59;
                    break;
            }
            // The short cast can make t negative for chars above 0x7FFF, but the char cast keeps
            // only the low 16 bits, so the value round-trips.
            int t = (short) buf[i];
            buf[i] = (char) (t ^ (keyByte ^ k));
        }
        return new String(buf).intern();
    }

    private static char[] xorChars(String s) {
        char[] arr = s.toCharArray();
        // Only a one-char string is changed, by XORing its char with 0x59; longer strings pass
        // through as they are.
        if (arr.length < 2) arr[0] ^= 0x59;
        return arr;
    }

    /**
     * Returns its argument unchanged.
     */
    private static ImageParsingException rethrow(ImageParsingException e) {
        return e;
    }

    /**
     * Rejects sizes before any array is allocated: 70000 x 70000 = 4,900,000,000 exceeds
     * Integer.MAX_VALUE, 2,147,483,647, and throws.
     */
    private static int checkedSize(long size) {
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new ImageParsingException("Invalid TIFF image size.");
        }
        return (int) size;
    }
}
