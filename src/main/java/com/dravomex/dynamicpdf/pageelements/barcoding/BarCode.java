/*
 * Base class for barcode page elements. It holds the encoded value, the bar colour and the X
 * dimension (the narrowest bar width, in points), converts that width to and from millimetres,
 * mils and bars per centimetre or inch, and lazily tags the barcode as a figure. Subclasses supply
 * the symbol width and the drawing, which drawRotated forwards to. Two static helpers turn a
 * row-major BitSet of modules into packed bytes, first optionally scaling each module into a block
 * of pixels.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.CodewordBuffer;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.RotatingPageElement;

import java.util.BitSet;

public abstract class BarCode extends RotatingPageElement implements ICoordinate
{
    /**
     * Read once at the start of each packing call; the packing loops visit every bit only while it
     * is null.
     */
    private static String marker;
    private Color color;
    private boolean tagged;
    private int pixelsPerXDimension;
    private String value;
    /**
     * Stored in points, as the conversions show: 72 per inch and 28.346457 per centimetre.
     */
    private float xDimension;

    static {
        if (getMarker() != null) {
            setMarker("N7VgPc");
        }
    }

    /**
     * Starts black, untagged and at 3 pixels per X dimension.
     */
    protected BarCode(final String value, final float x, final float y, final float height,
            final float xDimension) {
        super(x, y, height);
        this.color = Grayscale.getBlack();
        this.tagged = false;
        this.pixelsPerXDimension = 3;
        this.value = value;
        this.xDimension = xDimension;
        super.setRequiredLicenseLevel(3);
    }

    // Packs the bits row by row into bytes, padding each row's last byte with set bits
    static byte[] packBitRows(final BitSet bitSet, final int bitCount, final int rowWidth, final int rowCount)
    {
        final String marker = getMarker();
        // Bytes per row is rowWidth divided by 8, rounded up; a row width of 10 gives 2 bytes.
        final int fullBytes = rowWidth / 8;
        final int bytesPerRow = (rowWidth % 8 != 0) ? fullBytes + 1 : fullBytes;

        final CodewordBuffer codewordBuffer = new CodewordBuffer(bytesPerRow * rowCount);
        int position = 0;
        int bitIndex = 0;
        // Consumes one row of rowWidth bits per pass, so ceil(bitCount / rowWidth) rows are
        // written.
        while (position < bitCount)
        {
            int remaining = rowWidth;
            while (remaining >= 8)
            {
                byte packed = 0;
                for (int j = 0; j < 8; ++j)
                {
                    if (bitSet.get(bitIndex++))
                    {
                        // Bits are packed most significant first: the first bit of each group of
                        // eight lands in 0x80.
                        packed |= (byte)(1 << 7 - j);
                    }
                    if (marker != null)
                    {
                        break;
                    }
                }
                codewordBuffer.add(packed);
                remaining -= 8;
                if (marker != null)
                {
                    break;
                }
            }
            // The last partial byte of a row carries its leftover bits at the top, and every
            // unused lower bit is set to 1. With 2 leftover bits "10", the byte is 0x80 | 0x3F =
            // 0xBF.
            if (remaining != 0)
            {
                byte lastPacked = 0;
                int k = 0;
                while (k < 8)
                {
                    if (k < remaining)
                    {
                        if (bitSet.get(bitIndex++))
                        {
                            lastPacked |= (byte)(1 << 7 - k);
                        }
                        if (marker != null)
                        {
                            lastPacked |= (byte)(1 << 7 - k);
                        }
                    }
                    else
                    {
                        lastPacked |= (byte)(1 << 7 - k);
                    }
                    ++k;
                    if (marker != null)
                    {
                        break;
                    }
                }
                codewordBuffer.add(lastPacked);
            }
            position += rowWidth;
            if (marker != null)
            {
                break;
            }
        }
        return codewordBuffer.toByteArray();
    }

    // Repeats each bit horizontally and each row vertically before packing
    static byte[] scaleAndPack(final BitSet source, final int horizontalScale, final int verticalScale, final int width, final int height) {
        // Example: source bits "10" with width 2, height 1 and both scales 2 become two rows
        // "1100". Each row packs to 0xC0 plus padding 0x0F, giving 0xCF per row.
        final int scaledWidth = width * horizontalScale;
        final int scaledHeight = height * verticalScale;
        final BitSet scaled = new BitSet(scaledWidth * scaledHeight);
        final String marker = getMarker();
        int i = 1;
        int index = 0;
        int rowStart = 0;
        while (i <= height)
        {
            int j = 0;
            while (j < verticalScale)
            {
                // Source row i covers bit indices (i - 1) * width up to i * width - 1, and each
                // pass over it writes one scaled row.
                for (int k = rowStart; k < width * i; ++k)
                {
                    int repeat = 0;
                    while (repeat < horizontalScale)
                    {
                        scaled.set(index++, source.get(k));
                        ++repeat;
                        if (marker != null)
                        {
                            break;
                        }
                    }
                    if (marker != null)
                    {
                        break;
                    }
                }
                ++j;
                if (marker != null)
                {
                    break;
                }
            }
            rowStart += width;
            ++i;
            if (marker != null)
            {
                break;
            }
        }
        // index has reached scaledWidth * scaledHeight here, and the count passed is one less than
        // that.
        return packBitRows(scaled, index - 1, scaledWidth, scaledHeight);
    }

    public static void setMarker(final String marker)
    {
        BarCode.marker = marker;
    }

    public static String getMarker()
    {
        return BarCode.marker;
    }

    @Override
    public byte getTypeCode()
    {
        return 32;
    }

    @Override
    protected void setIdentifier(final long id)
    {
    }

    /**
     * The figure tag is created on the first call and reused afterwards, so the tag order is fixed
     * at that first call.
     */
    void writeTag(final PageWriter pageWriter)
    {
        if (this.getTag() == null)
        {
            this.setTag(new StructureElement(TagType.getFigure(), true));
            ((StructureElement) this.getTag()).setOrder(this.getTagOrder());
        }
        this.getTag().write(pageWriter, this);
    }

    void setTagged(final boolean tagged)
    {
        this.tagged = tagged;
    }

    protected abstract void drawBarCode(final PageWriter pageWriter);

    /**
     * The base class's rotated drawing goes straight to the subclass's drawBarCode.
     */
    @Override
    protected void drawRotated(final PageWriter pageWriter)
    {
        this.drawBarCode(pageWriter);
    }

    boolean getTagged()
    {
        return this.tagged;
    }

    public Color getColor()
    {
        return this.color;
    }

    public int getPixelsPerXDimension()
    {
        return this.pixelsPerXDimension;
    }

    public abstract float getSymbolWidth();

    public String getValue()
    {
        return this.value;
    }

    public float getXDimension()
    {
        return this.xDimension;
    }

    /**
     * One point is 0.35277778 mm, so an X dimension of 1 point reports 0.3528 mm.
     */
    public float getXDimensionMilliMeters()
    {
        return this.getXDimension() * 0.35277778f;
    }

    /**
     * Mils are thousandths of an inch, and 1000 / 72 = 13.888889 per point; 1 point reports about
     * 13.89 mils.
     */
    public float getXDimensionMils()
    {
        return this.getXDimension() * 13.888889f;
    }

    /**
     * Bars per centimetre is points per centimetre divided by the bar width; an X dimension of 0
     * gives float Infinity, not an exception.
     */
    public float getXDimensionsPerCentiMeter()
    {
        return 28.346457f / this.xDimension;
    }

    /**
     * An X dimension of 1 point gives 72 bars per inch.
     */
    public float getXDimensionsPerInch()
    {
        return 72.0f / this.xDimension;
    }

    public void setColor(final Color color)
    {
        this.color = color;
    }

    public void setPixelsPerXDimension(final int pixelsPerXDimension)
    {
        this.pixelsPerXDimension = pixelsPerXDimension;
    }

    public void setValue(final String value)
    {
        this.value = value;
    }

    public void setXDimension(final float xDimension)
    {
        this.xDimension = xDimension;
    }

    /**
     * Inverse of getXDimensionMilliMeters: 0.35277778 mm sets the X dimension to 1 point.
     */
    public void setXDimensionMilliMeters(final float xDimension)
    {
        this.setXDimension(xDimension / 0.35277778f);
    }

    public void setXDimensionMils(final float xDimension)
    {
        this.setXDimension(xDimension / 13.888889f);
    }

    /**
     * Sets the field directly; passing 0 stores Infinity.
     */
    public void setXDimensionsPerCentiMeter(final float xDimension)
    {
        this.xDimension = 28.346457f / xDimension;
    }

    /**
     * Passing 72 sets the X dimension to 1 point.
     */
    public void setXDimensionsPerInch(final float xDimension)
    {
        this.xDimension = 72.0f / xDimension;
    }
}
