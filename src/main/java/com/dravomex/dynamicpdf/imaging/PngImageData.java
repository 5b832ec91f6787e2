/*
 * Reads a PNG byte stream and turns it into a PDF image XObject, plus a palette stream and a soft
 * mask image when the PNG needs them. A constructor loads the bytes and calls parseChunks, which
 * reads the IHDR header, collects PLTE, pHYs and tRNS chunks up to the first IDAT, and joins
 * consecutive IDAT chunks. Depending on colour type and bit depth, the pixel data either stays as
 * the original zlib stream for the PDF reader to unfilter, or is unfiltered here, split from its
 * alpha and recompressed. The fields set while parsing, chiefly requiredPdfObjects, palette,
 * softMask and maskRanges, decide which objects draw writes and in what order.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.InputSource;
import com.dravomex.dynamicpdf.io.ByteCollector;
import com.dravomex.dynamicpdf.io.ImageDecoder;
import com.dravomex.dynamicpdf.io.PredictorDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.Deflater;

public class PngImageData extends ImageData {
  private static final String[] STRINGS;
  private static byte[] text_SMask;
  private static byte[] text_Predictor;
  private static byte[] text_Columns;
  private static byte[] text_Colors;
  private int width;
  private int height;
  private int bitDepth;
  /**
   * Number of PDF objects draw emits: 1 for the image alone, 2 when a palette or an alpha soft
   * mask follows, 3 for indexed images with both a palette and a partial-alpha soft mask.
   */
  private int requiredPdfObjects;
  private int colorType;
  /**
   * Holds a zlib stream: either the joined IDAT data unchanged (still PNG-filtered) or data
   * already unfiltered here and recompressed by compressImage.
   */
  private byte[] imageData;
  /**
   * Raw PLTE bytes, three per palette entry; non-null only when a PLTE chunk was seen.
   */
  private byte[] palette;
  /**
   * Compressed 8-bit grey alpha samples once set; stays null when the image has no soft mask.
   */
  private byte[] softMask;
  /**
   * Pairs of min/max values for a colour key mask, written as the image's Mask array.
   */
  private int[] maskRanges;
  /**
   * Points per pixel; the 0.24 default set by the constructors stays in place unless a pHYs chunk
   * is read.
   */
  private float scaleX;
  private float scaleY;
  /**
   * Only the file-path constructor fills this, so getRawData returns null for images built from an
   * InputSource.
   */
  private byte[] rawData;

  // Decodes the string table.
  static {
    // Fills the seven-entry table in two passes: each pass cuts segments out of a packed source,
    // where the character after a segment gives the next segment's length, and runs each segment
    // through toCharArray and unscrambleChars with a per-pass id (66, then 107).
    String[] decoded = new String[7];
    int secondStart = -1;
    char firstLength = '2';
    int firstStart = -1;
    int count = 0;
    int nextIndex;

    while(true) {
      ++firstStart;
      int end = firstLength + firstStart;
      String text = unscrambleChars(66, toCharArray("".substring(firstStart, end)));
      nextIndex = count + 1;
      decoded[count] = text;
      // The first pass ends once a segment reaches offset 205; the second continues filling at the
      // next free index and ends at offset 79.
      if (end >= 205) {
        break;
      }

      firstLength = "".charAt(end);
      count = nextIndex;
      firstStart = end;
    }

    char secondLength = '\'';

    while(true) {
      ++secondStart;
      int end = secondLength + secondStart;
      String text = unscrambleChars(107, toCharArray("".substring(secondStart, end)));
      int afterIndex = nextIndex + 1;
      decoded[nextIndex] = text;
      if (end >= 79) {
        break;
      }

      secondLength = "".charAt(end);
      nextIndex = afterIndex;
      secondStart = end;
    }

    STRINGS = decoded;
    text_SMask = new byte[]{};
    text_Predictor = new byte[]{};
    text_Columns = new byte[]{};
    text_Colors = new byte[]{};
  }

  /**
   * Reads the whole source into a local array and parses it without keeping it, unlike the
   * file-path constructor.
   */
  PngImageData(InputSource pdfFileSource) {
    this.requiredPdfObjects = 1;
    this.colorType = 0;
    this.palette = null;
    this.softMask = null;
    this.maskRanges = null;
    this.scaleX = 0.24F;
    this.scaleY = 0.24F;
    byte[] defaultSoftMask = new byte[pdfFileSource.length()];
    pdfFileSource.read(defaultSoftMask, 0, defaultSoftMask.length);
    this.parseChunks(defaultSoftMask);
  }

  /**
   * Loads the file fully into rawData before parsing; a missing file surfaces as
   * FileNotFoundException, while other I/O failures are wrapped in a GeneratorException whose
   * message starts with a table entry.
   */
  public PngImageData(String filePath) throws FileNotFoundException {
    this.requiredPdfObjects = 1;
    this.colorType = 0;
    this.palette = null;
    this.softMask = null;
    this.maskRanges = null;
    this.scaleX = 0.24F;
    this.scaleY = 0.24F;

    try {
      File f = new File(filePath);
      FileInputStream fis = new FileInputStream(f);
      // The file length is cast to int, so the whole file must fit in one array.
      this.rawData = new byte[(int)f.length()];
      fis.read(this.rawData, 0, this.rawData.length);
      fis.close();
      this.parseChunks(this.rawData);
    } catch (FileNotFoundException fileNotFound) {
      throw fileNotFound;
    } catch (IOException ioException) {
      throw new GeneratorException(STRINGS[3] + ioException);
    }
  }

  /**
   * Maps a signed byte to 0..255, for example -119 becomes 137, so header fields and signature
   * bytes compare as unsigned values.
   */
  private static int toUnsigned(byte b) {
    int unsigned = b;
    if (b < 0) {
      unsigned += 256;
    }

    return unsigned;
  }

  /**
   * Reads the IHDR fields in their on-disk order: width and height as four-byte ints, then five
   * single bytes; the reads must stay in this order because each one advances the reader.
   */
  private void readHeader(PngChunkReader pngChunkReader) {
    this.width = pngChunkReader.readInt();
    this.height = pngChunkReader.readInt();
    this.bitDepth = toUnsigned(pngChunkReader.readByte());
    this.colorType = toUnsigned(pngChunkReader.readByte());
    int compressionMethod = toUnsigned(pngChunkReader.readByte());
    int filterMethod = toUnsigned(pngChunkReader.readByte());
    int interlaceMethod = toUnsigned(pngChunkReader.readByte());

    if (this.width <= 0 || this.height <= 0) {
      throw new ImageParsingException(STRINGS[5]);
    }

    // The colour type is not validated here; an unexpected type reaches draw, which then writes no
    // ColorSpace entry.
    if (this.bitDepth != 1 && this.bitDepth != 2 && this.bitDepth != 4 && this.bitDepth != 8 && this.bitDepth != 16) {
      throw new ImageParsingException(STRINGS[5]);
    }

    if (compressionMethod != 0) {
      throw new ImageParsingException(STRINGS[0]);
    }

    if (filterMethod != 0) {
      throw new ImageParsingException(STRINGS[4]);
    }

    if (interlaceMethod != 0) {
      throw new ImageParsingException(STRINGS[1]);
    }
  }

  /**
   * Requires IHDR as the first chunk, otherwise throws ImageParsingException.
   */
  private void parseChunks(byte[] defaultSoftMask) {
    PngChunkReader pngChunkReader = new PngChunkReader(defaultSoftMask);
    // IHDR
    if (pngChunkReader.readFirstChunkType() == 1229472850) {
      this.readHeader(pngChunkReader);

      // Holds the tRNS bytes; if several tRNS chunks occur, only the last is kept. It is applied
      // after the pixel data is known, because buildRunIndex may need imageData.
      byte[] tn = null;

      int chunkId;
      while(true) {
        // Chunks before the first IDAT other than PLTE, pHYs and tRNS are skipped without being
        // read.
        chunkId = pngChunkReader.nextChunkType();
        // IDAT
        if (chunkId == 1229209940) {
          break;
        }

        switch(chunkId) {
        case 1347179589: // PLTE
          this.readTransparency(pngChunkReader);
          break;
        case 1883789683: // pHYs
          this.readPhysicalSize(pngChunkReader);
          break;
        case 1951551059: // tRNS
          tn = this.readChunkBytes(pngChunkReader);
          break;
        }
      }

      // The initial capacity is an estimate: the bytes left after the current chunk's data offset
      // minus 16.
      ByteCollector ic = new ByteCollector(defaultSoftMask.length - pngChunkReader.getDataOffset() - 16);

      // Only an unbroken run of IDAT chunks is joined; the first non-IDAT chunk after them ends
      // collection.
      while(chunkId == 1229209940) {
        ic.write(defaultSoftMask, pngChunkReader.getDataOffset(), pngChunkReader.getDataLength());
        chunkId = pngChunkReader.nextChunkType();
      }

      // Colour types with an alpha channel: split the alpha samples into a soft mask.
      if (this.colorType == 6 || this.colorType == 4) {
        byte[] decodedImage = ic.getBuffer();
        int rowLength = this.width;
        int rowCount = this.height;
        // Passes true only for grey-with-alpha (type 4) and false for RGBA (type 6); bytesPerPixel
        // is 1 for 8-bit and 2 for 16-bit samples.
        boolean hasAlpha = this.colorType == 4;
        int bytesPerPixel = this.bitDepth / 8;
        PredictorDecoder predictorDecoder = new PredictorDecoder(decodedImage, rowLength, rowCount, hasAlpha, bytesPerPixel);
        this.imageData = predictorDecoder.getData();
        this.softMask = predictorDecoder.getSoftMask();
        this.compressImage();
        this.compressSoftMask();
        // Two objects: the colour image and its soft mask, which draw references as
        // getObjectNumber(1).
        this.requiredPdfObjects = 2;
        return;
      }

      // 16-bit RGB is unfiltered here and recompressed, so draw writes no DecodeParms for it.
      if (this.bitDepth == 16 && this.colorType == 2) {
        PredictorDecoder predictorDecoder = new PredictorDecoder();
        this.imageData = predictorDecoder.decode(ic.getBuffer(), this.width, this.height);
        this.compressImage();
        if (tn != null) {
          this.buildRunIndex(tn);
        }
        return;
      }

      // All remaining cases keep the joined zlib stream as is, copied to its exact length, and
      // draw tells the reader to undo the PNG filters.
      this.imageData = new byte[ic.getLength()];
      System.arraycopy(ic.getBuffer(), 0, this.imageData, 0, this.imageData.length);
      if (tn != null) {
        this.buildRunIndex(tn);
      }
    } else {
      throw new ImageParsingException(STRINGS[5]);
    }
  }

  /**
   * XORs each character with scrambleId ^ key, where key cycles by position mod 7 (positions 4 and
   * 6 use the default 57); for index 0 and id 66 the mask is 66 ^ 36 = 102. The result is
   * interned.
   */
  private static String unscrambleChars(int scrambleId, char[] chars) {
    int length = chars.length;

    for(int index = 0; length > index; ++index) {
      char current = chars[index];
      int key;
      switch(index % 7) {
      case 0:
        key = 36;
        break;
      case 1:
        key = 114;
        break;
      case 2:
        key = 27;
        break;
      case 3:
        key = 55;
        break;
      case 5:
        key = 15;
        break;
      default:
        key = 57;
      }

      chars[index] = (char)(current ^ (scrambleId ^ key));
    }

    return (new String(chars)).intern();
  }

  /**
   * Stores the PLTE chunk as the palette; two objects are needed because draw writes the palette
   * as its own stream right after the image.
   */
  private void readTransparency(PngChunkReader pngChunkReader) {
    this.palette = pngChunkReader.readChunkData();
    this.requiredPdfObjects = 2;
  }

  /**
   * Turns tRNS bytes into a colour key mask or, for indexed images with partial alpha, a soft
   * mask; short chunks for grey or RGB are ignored, and other colour types leave the mask
   * unchanged.
   */
  private void buildRunIndex(byte[] transparency) {
    switch(this.colorType) {
    case 0:
      if (transparency.length < 2) {
        return;
      }
      this.maskRanges = new int[2];
      // Reads a big-endian 16-bit grey value, e.g. bytes 0x01 0x2C give 300, so Mask becomes [300
      // 300] and only that exact grey is masked.
      this.maskRanges[0] = toUnsigned(transparency[0]) << 8 | toUnsigned(transparency[1]);
      this.maskRanges[1] = this.maskRanges[0];
      return;
    case 2:
      if (transparency.length < 6) {
        return;
      }
      // Each of red, green and blue is read as a 16-bit value and stored as a min=max pair, giving
      // six entries.
      this.maskRanges = new int[6];
      this.maskRanges[0] = toUnsigned(transparency[0]) << 8 | toUnsigned(transparency[1]);
      this.maskRanges[1] = this.maskRanges[0];
      this.maskRanges[2] = toUnsigned(transparency[2]) << 8 | toUnsigned(transparency[3]);
      this.maskRanges[3] = this.maskRanges[2];
      this.maskRanges[4] = toUnsigned(transparency[4]) << 8 | toUnsigned(transparency[5]);
      this.maskRanges[5] = this.maskRanges[4];
      return;
    case 3:
      break;
    default:
      return;
    }

    // Palette alpha: partial alpha needs a soft mask, otherwise index ranges make a colour key mask.
    byte previousValue = -1;
    int scanIndex = 0;
    byte lastValue = -1;
    boolean hasPartialAlpha = false;
    int runCount = 0;

    // Scans palette alphas: any value other than 0 or 255 stops the scan, while runCount counts
    // changes between equal values. Because a byte of -1 equals 255, a leading run of 255 is not
    // counted, so runs alternate as transparent, opaque, transparent.
    while(scanIndex < transparency.length) {
      if (transparency[scanIndex] != 0 & toUnsigned(transparency[scanIndex]) != 255) {
        hasPartialAlpha = true;
        break;
      }

      if (lastValue != transparency[scanIndex]) {
        ++runCount;
        lastValue = transparency[scanIndex];
      }

      ++scanIndex;
    }

    // imageData is still the original zlib stream here, which is why ImageDecoder inflates and
    // unfilters it before mapping indexes through the alpha table.
    if (hasPartialAlpha) {
      ImageDecoder imageDecoder = new ImageDecoder(this.width, this.height, this.bitDepth);
      imageDecoder.inflateAndPredict(this.imageData);
      imageDecoder.unpackSamples(transparency);
      this.softMask = imageDecoder.getSamples();
      this.compressSoftMask();
      // Three objects: image, palette, and soft mask, which draw references as getObjectNumber(2).
      this.requiredPdfObjects = 3;
      return;
    }

    // An odd run count is rounded up so every range has an end. Example: alphas [0,255,0] give
    // runCount 3, length 4 and the result [0 0 2 2], masking indexes 0 and 2.
    this.maskRanges = new int[runCount % 2 == 1 ? runCount + 1 : runCount];
    int filled = 0;

    for(int position = 0; position < transparency.length; ++position) {
      if (previousValue != transparency[position]) {
        previousValue = transparency[position];
        // Even slots record where a transparent run starts, and odd slots record the index before
        // the next change as that run's end. Example: [255,0,0,255] gives [1 2].
        this.maskRanges[filled] = filled % 2 == 1 ? position - 1 : position;
        ++filled;
      }
    }

    // A trailing transparent run is closed at the last tRNS index; palette entries beyond the tRNS
    // length stay opaque.
    if (filled < this.maskRanges.length) {
      this.maskRanges[filled] = transparency.length - 1;
    }
  }

  /**
   * Single-character segments are additionally XORed with 0x39 before unscrambleChars runs.
   */
  private static char[] toCharArray(String text) {
    char[] chars = text.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x39;
    }

    return chars;
  }

  /**
   * pHYs holds two four-byte pixels-per-unit values and a unit byte, read in that order.
   */
  private void readPhysicalSize(PngChunkReader pngChunkReader) {
    int pixelsPerUnitX = pngChunkReader.readInt();
    int pixelsPerUnitY = pngChunkReader.readInt();

    // Unit 1 is the metre: 2834.6458 points per metre.
    if (toUnsigned(pngChunkReader.readByte()) == 1) {
      // For example, 3780 pixels per metre gives about 0.75 points per pixel.
      this.scaleX = 2834.6458F / pixelsPerUnitX;
      this.scaleY = 2834.6458F / pixelsPerUnitY;
      return;
    }

    // Without a unit, only the aspect ratio is used, and the two scales always sum to 0.48. Equal
    // values give 0.24 each, while x=2 and y=1 give 0.32 and 0.16.
    float ratio = (pixelsPerUnitX + pixelsPerUnitY) / 0.48F;
    this.scaleX = pixelsPerUnitX / ratio;
    this.scaleY = pixelsPerUnitY / ratio;
  }

  private byte[] readChunkBytes(PngChunkReader pngChunkReader) {
    return pngChunkReader.readChunkData();
  }

  /**
   * Exact, case-sensitive match against a table entry; a null argument throws
   * NullPointerException.
   */
  public static boolean isValid(String fileExtension) {
    return fileExtension.equals(STRINGS[2]);
  }

  // Checks the eight byte PNG signature.
  public static boolean isValid(byte[] pngFileInformation) {
    // Returns false at the first mismatch, so only bytes up to that point are read; a full match
    // reads all eight.
    if (toUnsigned(pngFileInformation[0]) != 137) {
      return false;
    }

    if (toUnsigned(pngFileInformation[1]) != 80) {
      return false;
    }

    if (toUnsigned(pngFileInformation[2]) != 78) {
      return false;
    }

    if (toUnsigned(pngFileInformation[3]) != 71) {
      return false;
    }

    if (toUnsigned(pngFileInformation[4]) != 13) {
      return false;
    }

    if (toUnsigned(pngFileInformation[5]) != 10) {
      return false;
    }

    if (toUnsigned(pngFileInformation[6]) != 26) {
      return false;
    }

    return toUnsigned(pngFileInformation[7]) == 10;
  }

  /**
   * Replaces imageData with its deflated form, trimmed to the produced length, in a single deflate
   * call.
   */
  private void compressImage() {
    Deflater compresser = new Deflater();
    compresser.setInput(this.imageData, 0, this.imageData.length);
    compresser.finish();
    // The buffer is sized as input length × 1.002 + 12, for example 1000 bytes give 1014, so one
    // deflate call is expected to take the whole output.
    byte[] buffer = new byte[(int)(this.imageData.length * 1.002F + 12.0F)];
    int compressedLength = compresser.deflate(buffer);
    this.imageData = new byte[compressedLength];
    System.arraycopy(buffer, 0, this.imageData, 0, compressedLength);
  }

  /**
   * Same scheme as compressImage, applied to the alpha samples.
   */
  private void compressSoftMask() {
    Deflater compresser = new Deflater();
    compresser.setInput(this.softMask, 0, this.softMask.length);
    compresser.finish();
    byte[] buffer = new byte[(int)(this.softMask.length * 1.002F + 12.0F)];
    int compressedLength = compresser.deflate(buffer);
    this.softMask = new byte[compressedLength];
    System.arraycopy(buffer, 0, this.softMask, 0, compressedLength);
  }

  /**
   * Writes the image object first, then the palette stream, then the soft mask image.
   * getObjectNumber(1) and (2) rely on that order matching requiredPdfObjects, so any change must
   * keep the three in step.
   */
  @Override
  public void draw(DocumentWriter documentWriter) {
    documentWriter.writeBeginObject();
    documentWriter.writeDictionaryOpen();
    documentWriter.writeName(text_Type);
    documentWriter.writeName(text_XObject);
    documentWriter.writeName(text_SubType);
    documentWriter.writeName(text_Image);

    if (super.getInterpolate()) {
      documentWriter.writeName(text_Interpolate);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeName(text_Width);
    documentWriter.writeNumber(this.width);
    documentWriter.writeName(text_Height);
    documentWriter.writeNumber(this.height);
    documentWriter.writeName(text_BitsPerComponent);
    documentWriter.writeNumber(this.bitDepth);

    if (this.colorType == 0) {
      documentWriter.writeName(text_ColorSpace);
      documentWriter.writeName(text_DeviceGray);
      // Predictor 15 tells the reader that rows carry PNG filter bytes; Columns is the pixel
      // width. Depths below 8 also repeat BitsPerComponent so the reader can size each row.
      if (this.bitDepth == 8) {
        documentWriter.writeName(text_DecodeParms);
        documentWriter.writeArrayOpen();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(text_Predictor);
        documentWriter.writeNumber(15);
        documentWriter.writeName(text_Columns);
        documentWriter.writeNumber(this.width);
        documentWriter.writeDictionaryClose();
        documentWriter.writeArrayClose();
      } else {
        documentWriter.writeName(text_DecodeParms);
        documentWriter.writeArrayOpen();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(text_Predictor);
        documentWriter.writeNumber(15);
        documentWriter.writeName(text_Columns);
        documentWriter.writeNumber(this.width);
        documentWriter.writeName(text_BitsPerComponent);
        documentWriter.writeNumber(this.bitDepth);
        documentWriter.writeDictionaryClose();
        documentWriter.writeArrayClose();
      }
    } else if (this.colorType == 2) {
      documentWriter.writeName(text_ColorSpace);
      documentWriter.writeName(text_DeviceRGB);
      // 8-bit RGB keeps its PNG filters and declares three colours per pixel; 16-bit RGB was
      // already unfiltered in parseChunks.
      if (this.bitDepth != 16) {
        documentWriter.writeName(text_DecodeParms);
        documentWriter.writeArrayOpen();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(text_Predictor);
        documentWriter.writeNumber(15);
        documentWriter.writeName(text_Columns);
        documentWriter.writeNumber(this.width);
        documentWriter.writeName(text_Colors);
        documentWriter.writeNumber(3);
        documentWriter.writeDictionaryClose();
        documentWriter.writeArrayClose();
      }
    } else if (this.colorType == 3) {
      documentWriter.writeName(text_ColorSpace);
      documentWriter.writeArrayOpen();
      documentWriter.writeName(text_Indexed);
      documentWriter.writeName(text_DeviceRGB);
      // The highest palette index is the number of entries minus one, e.g. 768 palette bytes give
      // 255.
      documentWriter.writeNumber(this.palette.length / 3 - 1);
      documentWriter.writeReference(documentWriter.getObjectNumber(1));
      documentWriter.writeArrayClose();

      if (this.bitDepth == 8) {
        documentWriter.writeName(text_DecodeParms);
        documentWriter.writeArrayOpen();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(text_Predictor);
        documentWriter.writeNumber(15);
        documentWriter.writeName(text_Columns);
        documentWriter.writeNumber(this.width);
        documentWriter.writeDictionaryClose();
        documentWriter.writeArrayClose();
      } else {
        documentWriter.writeName(text_DecodeParms);
        documentWriter.writeArrayOpen();
        documentWriter.writeDictionaryOpen();
        documentWriter.writeName(text_Predictor);
        documentWriter.writeNumber(15);
        documentWriter.writeName(text_Columns);
        documentWriter.writeNumber(this.width);
        documentWriter.writeName(text_BitsPerComponent);
        documentWriter.writeNumber(this.bitDepth);
        documentWriter.writeDictionaryClose();
        documentWriter.writeArrayClose();
      }

      // Only an indexed image with partial alpha has a soft mask here, placed after the palette as
      // the second following object.
      if (this.softMask != null) {
        documentWriter.writeName(text_SMask);
        documentWriter.writeReference(documentWriter.getObjectNumber(2));
      }
    } else if (this.colorType == 4) {
      documentWriter.writeName(text_ColorSpace);
      documentWriter.writeName(text_DeviceGray);
      // Grey and RGB images with alpha were unfiltered and recompressed during parsing, so they
      // need no DecodeParms, only a link to the soft mask that follows.
      documentWriter.writeName(text_SMask);
      documentWriter.writeReference(documentWriter.getObjectNumber(1));
    } else if (this.colorType == 6) {
      documentWriter.writeName(text_ColorSpace);
      documentWriter.writeName(text_DeviceRGB);
      documentWriter.writeName(text_SMask);
      documentWriter.writeReference(documentWriter.getObjectNumber(1));
    }

    // Written as a flat list of min/max pairs, for grey or RGB colour keys as well as for palette
    // index ranges.
    if (this.maskRanges != null) {
      documentWriter.writeName(text_Mask);
      documentWriter.writeArrayOpen();

      for(int stopLength = 0; stopLength < this.maskRanges.length; ++stopLength) {
        documentWriter.writeNumber(this.maskRanges[stopLength]);
      }

      documentWriter.writeArrayClose();
    }

    documentWriter.writeName(text_Filter);
    documentWriter.writeArrayOpen();
    documentWriter.writeName(text_FlateDecode);
    documentWriter.writeArrayClose();
    documentWriter.writeName(text_Length);
    documentWriter.writeStreamLength(this.imageData.length);
    documentWriter.writeDictionaryClose();
    documentWriter.writeStream(this.imageData, this.imageData.length);
    documentWriter.writeEndObject();

    // The palette is written unfiltered, as raw RGB triplets.
    if (this.palette != null) {
      documentWriter.writeBeginObject();
      documentWriter.writeDictionaryOpen();
      documentWriter.writeName(text_Length);
      documentWriter.writeStreamLength(this.palette.length);
      documentWriter.writeDictionaryClose();
      documentWriter.writeStream(this.palette, this.palette.length);
      documentWriter.writeEndObject();
    }

    if (this.softMask == null) {
      return;
    }

    // The soft mask is always written as an 8-bit grey Flate image with the same size as the main
    // image.
    documentWriter.writeBeginObject();
    documentWriter.writeDictionaryOpen();
    documentWriter.writeName(text_Type);
    documentWriter.writeName(text_XObject);
    documentWriter.writeName(text_SubType);
    documentWriter.writeName(text_Image);

    if (super.getInterpolate()) {
      documentWriter.writeName(text_Interpolate);
      documentWriter.writeBoolean(true);
    }

    documentWriter.writeName(text_Width);
    documentWriter.writeNumber(this.width);
    documentWriter.writeName(text_Height);
    documentWriter.writeNumber(this.height);
    documentWriter.writeName(text_BitsPerComponent);
    documentWriter.writeNumber(8);
    documentWriter.writeName(text_ColorSpace);
    documentWriter.writeName(text_DeviceGray);
    documentWriter.writeName(text_Filter);
    documentWriter.writeArrayOpen();
    documentWriter.writeName(text_FlateDecode);
    documentWriter.writeArrayClose();
    documentWriter.writeName(text_Length);
    documentWriter.writeStreamLength(this.softMask.length);
    documentWriter.writeDictionaryClose();
    documentWriter.writeStream(this.softMask, this.softMask.length);
    documentWriter.writeEndObject();
  }

  @Override
  public int getHeight() {
    return this.height;
  }

  @Override
  public int getRequiredPdfObjects() {
    return this.requiredPdfObjects;
  }

  @Override
  public float getScaleX() {
    return this.scaleX;
  }

  @Override
  public float getScaleY() {
    return this.scaleY;
  }

  @Override
  public int getWidth() {
    return this.width;
  }

  @Override
  public byte[] getRawData() {
    return this.rawData;
  }
}
