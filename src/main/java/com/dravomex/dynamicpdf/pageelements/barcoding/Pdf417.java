/*
 * Builds a PDF417 two-dimensional barcode as a page element and draws it as an inline bitmap
 * image. The input bytes are turned into data codewords by EncodingContext, an error-correction
 * level is chosen, and a row and column layout is computed from fixed rows and columns, from a
 * column count, or from an aspect ratio. encode then assembles the full codeword sequence in
 * codeWordss: a length descriptor, the data, pad codewords and the error-correction codewords. The
 * render methods walk that sequence row by row, appending start pattern, row indicators, codeword
 * patterns and stop pattern to a shared BitSet through appendBits, and the BitSet is then packed
 * into the image written by PageWriter. layoutComputed records whether encode has run; draw
 * encodes on demand, while the size getters encode but leave the flag false.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class Pdf417 extends Dim2Barcode
{

    /**
     * Symbol size in the same units as the x dimension, which the unit conversions below show to
     * be points; set by the geometry methods.
     */
    protected float height;
    protected float width;
    protected float x1;
    protected float y1;
    /**
     * Grid size in codewords; -1 means not yet chosen, and a geometry method fills in whichever is
     * missing.
     */
    protected int rows;
    protected int cols;
    protected ErrorCorrection errorCorrectionLevel;
    protected int errorCorrectionLevelValue;
    /**
     * Number of error-correction codewords, 2 raised to (level value + 1), so level 2 gives 8.
     */
    protected int errorCorrectionCount;
    protected int[] errorCorrections;
    /**
     * Unused grid slots between the data and the error correction, filled with pad codewords by
     * encode.
     */
    protected int paddingCodewords;
    protected int symbolLengthDescriptor;
    protected byte value[];
    private String text;
    /**
     * Data codewords produced by EncodingContext, without the length descriptor, padding or error
     * correction.
     */
    protected int codeWords[];
    /**
     * Full symbol codeword sequence in row order, rebuilt by each encode; its length equals rows
     * times cols once a geometry method has fitted the grid.
     */
    protected int codeWordss[];
    private boolean compactMode;
    /**
     * -1 means no aspect ratio, so encode skips computeGeometryFromAspect.
     */
    protected float aspectRatio;
    protected float yDimension;
    private int clusterIndex;
    private BitSet moduleBits;
    private int moduleIndex;
    /**
     * layoutComputed tells draw whether encode must run; layoutFixed selects computeGeometryFixed,
     * which keeps the caller's rows and cols.
     */
    private boolean layoutComputed;
    private boolean layoutFixed;
    protected EncodingContext pdf417Encoder;
    protected Compaction compaction;
    protected int dataCodewordCount;
    /**
     * Strings built in the static block; entries serve as charset names for getBytes and as
     * exception messages.
     */
    private static final String PATTERN_TABLES[];

    /**
     * Column count is given and rows are derived during encode, because layoutFixed stays false.
     */
    public Pdf417(String value, float originX, float originY, int columns, float xDimension)
    {
        super(originX, originY);
        aspectRatio = -1F;
        errorCorrectionLevel = ErrorCorrection.AUTO;
        rows = -1;
        cols = -1;
        codeWords = new int[1024];
        codeWordss = new int[1024];
        compactMode = false;
        compaction = Compaction.AUTOMATIC;
        layoutComputed = false;
        layoutFixed = false;
        moduleIndex = 0;
        text = value;
        try
        {
            // The text is converted with a charset name taken from the string table; an
            // unsupported name becomes a GeneratorException.
            this.value = value.getBytes(PATTERN_TABLES[7]);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneratorException((new StringBuffer(String.valueOf(PATTERN_TABLES[14]))).append(e).toString());
        }
        cols = columns;
        super.setXDimension(xDimension);
    }

    public Pdf417(byte value[], float originX, float originY, int columns, float xDimension)
    {
        super(originX, originY);
        aspectRatio = -1F;
        errorCorrectionLevel = ErrorCorrection.AUTO;
        rows = -1;
        cols = -1;
        codeWords = new int[1024];
        codeWordss = new int[1024];
        compactMode = false;
        compaction = Compaction.AUTOMATIC;
        layoutComputed = false;
        layoutFixed = false;
        moduleIndex = 0;
        this.value = value;
        cols = columns;
        super.setXDimension(xDimension);
    }

    /**
     * Both rows and cols are given, and layoutFixed is true, so encode validates this grid instead
     * of deriving one.
     */
    Pdf417(String value, float originX, float originY, int cols, int rows, float xDimension)
    {
        super(originX, originY);
        aspectRatio = -1F;
        errorCorrectionLevel = ErrorCorrection.AUTO;
        this.rows = -1;
        this.cols = -1;
        codeWords = new int[1024];
        codeWordss = new int[1024];
        compactMode = false;
        compaction = Compaction.AUTOMATIC;
        layoutComputed = false;
        layoutFixed = true;
        moduleIndex = 0;
        text = value;
        try
        {
            this.value = value.getBytes(PATTERN_TABLES[12]);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneratorException((new StringBuffer(String.valueOf(PATTERN_TABLES[2]))).append(e).toString());
        }
        this.cols = cols;
        this.rows = rows;
        super.setXDimension(xDimension);
    }

    Pdf417(byte value[], float originX, float originY, int cols, int rows, float xDimension)
    {
        super(originX, originY);
        aspectRatio = -1F;
        errorCorrectionLevel = ErrorCorrection.AUTO;
        this.rows = -1;
        this.cols = -1;
        codeWords = new int[1024];
        codeWordss = new int[1024];
        compactMode = false;
        compaction = Compaction.AUTOMATIC;
        layoutComputed = false;
        layoutFixed = true;
        moduleIndex = 0;
        this.value = value;
        this.cols = cols;
        this.rows = rows;
        super.setXDimension(xDimension);
    }

    /**
     * Checks the caller's grid and sets width, height and padding from it. The limits are at least
     * 3 rows, at most 30 columns, at most 90 rows, at most 929 slots, and room for the data, the
     * length descriptor and the error correction.
     */
    void computeGeometryFixed()
    {
        String marker = BarCode.getMarker();
        try
        {
            if (rows < 3)
            {
                throw new GeneratorException(PATTERN_TABLES[17]);
            }
        }
        catch (GeneratorException e)
        {
            // rethrow returns the same exception, so the caught GeneratorException propagates
            // unchanged.
            throw rethrow(e);
        }
        // Rows are three modules tall, so the row height is always 3 times the x dimension.
        yDimension = 3F * getXDimension();
        getXDimension();
        getXDimension();
        try
        {
            if (cols > 30)
            {
                throw new GeneratorException(PATTERN_TABLES[1]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (rows > 90)
            {
                throw new GeneratorException(PATTERN_TABLES[1]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        if (cols * rows > 929)
        {
            throw new GeneratorException(PATTERN_TABLES[9]);
        }
        // Automatic compaction needs more than two spare slots beyond n = data + 1 + error
        // correction, for example n = 29 needs more than 31 slots.
        if (compaction == Compaction.AUTOMATIC && cols * rows <= (dataCodewordCount + 1 + errorCorrectionCount) + 2)
        {
            throw new GeneratorException(PATTERN_TABLES[6]);
        }
        // Any other compaction needs at least one slot beyond n, so paddingCodewords below is at
        // least 1.
        if (cols * rows <= dataCodewordCount + 1 + errorCorrectionCount)
        {
            throw new GeneratorException(PATTERN_TABLES[15]);
        }
        if (compactMode)
        {
            // The compact form uses 35 modules per row outside the codewords, against 69 for the
            // full form: 17 each for the start pattern and two row indicators, plus 18 for the
            // stop pattern.
            width = (cols * 17 + 35) * getXDimension();
        }
        if (!compactMode || marker != null)
        {
            width = (cols * 17 + 69) * getXDimension();
        }
        // Padding fills the remaining slots, for example 5 × 6 = 30 slots minus n = 29 leaves 1.
        paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCorrectionCount);
        height = yDimension * (float)rows;
        layoutFixed = true;
        if (marker != null)
        {
            throw new GeneratorException(PATTERN_TABLES[1]);
        }
    }

    /**
     * Derives rows from the column count so that the grid holds n = data + 1 + error correction
     * codewords, then sets padding, width and height.
     */
    void computeGeometryFromColumns()
    {
        yDimension = 3F * getXDimension();
        String marker = BarCode.getMarker();
        getXDimension();
        getXDimension();
        try
        {
            if (cols > 30)
            {
                throw new GeneratorException(PATTERN_TABLES[11]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        // Rounds n / cols up by always adding one row. For example, 20 data codewords at level 2
        // give n = 20 + 1 + 8 = 29, and cols = 5 gives 29 / 5 + 1 = 6 rows.
        rows = (dataCodewordCount + 1 + errorCorrectionCount) / cols + 1;
        try
        {
            // When n divides evenly, the added row would be empty. With n = 30 and cols = 5 the
            // first guess is 7 rows, and since 35 >= 35 it drops to 6.
            if (cols * rows >= (dataCodewordCount + 1 + errorCorrectionCount) + cols)
            {
                rows--;
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            // Raised to the minimum of 3 rows, which makes the padding larger.
            if (rows < 3)
            {
                rows = 3;
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        // Padding is set only when the grid holds n and stays below 929 slots; otherwise it keeps
        // its previous value.
        if (dataCodewordCount + 1 + errorCorrectionCount <= cols * rows && cols * rows < 929)
        {
            paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCorrectionCount);
        }
        if (compactMode)
        {
            width = (cols * 17 + 35) * getXDimension();
        }
        if (!compactMode || marker != null)
        {
            // For cols = 5 the full form is (5 × 17 + 69) = 154 modules wide, and 6 rows give a
            // height of 18 times the x dimension.
            width = (cols * 17 + 69) * getXDimension();
        }
        height = yDimension * (float)rows;
        if (marker != null)
        {
            throw new GeneratorException(PATTERN_TABLES[11]);
        }
        try
        {
            if (rows > 90)
            {
                throw new GeneratorException(PATTERN_TABLES[16]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Chooses cols from aspectRatio, which must be below 1, then derives rows and sizes the same
     * way computeGeometryFromColumns does. The 30-column and 90-row limits are checked only after
     * the sizes are set.
     */
    void computeGeometryFromAspect()
    {
        String marker = BarCode.getMarker();
        yDimension = 3F * getXDimension();
        if (aspectRatio >= 1.0F)
        {
            throw new GeneratorException(PATTERN_TABLES[10]);
        }
        // root is the square root of the discriminant of 17a·c² + (73a − 4)·c − n·(y/x) = 0, where
        // a is the aspect ratio and y/x is 3.
        float root = (float)Math.pow(aspectRatio * 17F * 4F * ((dataCodewordCount + 1 + errorCorrectionCount) * (yDimension / getXDimension()))
                + (float)Math.pow(aspectRatio * 73F - 4F, 2D), 0.5D);
        getXDimension();
        getXDimension();
        // Takes the positive root of that quadratic and truncates it to a whole column count.
        cols = (int)((-(73F * aspectRatio - 4F) + root) / (aspectRatio * 17F * 2.0F));
        rows = (dataCodewordCount + 1 + errorCorrectionCount) / cols + 1;
        if (cols * rows >= (dataCodewordCount + 1 + errorCorrectionCount) + cols)
        {
            rows--;
        }
        if (dataCodewordCount + 1 + errorCorrectionCount <= cols * rows && cols * rows < 929)
        {
            paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCorrectionCount);
        }
        if (compactMode)
        {
            width = (cols * 17 + 35) * getXDimension();
        }
        if (!compactMode || marker != null)
        {
            width = (cols * 17 + 69) * getXDimension();
        }
        height = yDimension * (float)rows;
        if (cols > 30)
        {
            throw new GeneratorException(PATTERN_TABLES[3]);
        }
        if (rows > 90)
        {
            throw new GeneratorException(PATTERN_TABLES[4]);
        }
    }

    public boolean getCompactPdf417()
    {
        return compactMode;
    }

    public Compaction getCompaction()
    {
        return compaction;
    }

    public ErrorCorrection getErrorCorrectionLevel()
    {
        return errorCorrectionLevel;
    }

    /**
     * Runs encode if needed to size the symbol, then sets layoutComputed back to false, so a later
     * draw encodes again.
     */
    @Override
    public float getSymbolHeight()
    {
        try
        {
            if (!layoutComputed)
            {
                encode();
                layoutComputed = false;
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        return height;
    }

    @Override
    public float getSymbolWidth()
    {
        try
        {
            if (!layoutComputed)
            {
                encode();
                layoutComputed = false;
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        return width;
    }

    public String getValue()
    {
        return text;
    }

    @Override
    public float getXDimensionMilliMeters()
    {
        // One point is 1/72 inch, or 0.35277778 mm, so the x dimension is converted from points.
        return (float)0.35277778F * getXDimension();
    }

    @Override
    public float getXDimensionMils()
    {
        // One point is 1000/72 = 13.888889 mils.
        return (float)13.888889F * getXDimension();
    }

    public float getYDimension()
    {
        return yDimension;
    }

    public float getYDimensionMilliMeters()
    {
        return (float)0.35277778F * getYDimension();
    }

    public float getYDimensionMils()
    {
        return (float)13.888889F * getYDimension();
    }

    /**
     * One centimetre is 72/2.54 = 28.346457 points, so this gives how many rows fit in a
     * centimetre.
     */
    public float getYDimensionsPerCentiMeter()
    {
        return (float)28.346457F / yDimension;
    }

    /**
     * 72 points per inch divided by the row height gives rows per inch.
     */
    public float getYDimensionsPerInch()
    {
        return (float)72F / yDimension;
    }

    public void setCompactPdf417(boolean compactPdf417)
    {
        compactMode = compactPdf417;
    }

    public void setCompaction(Compaction compaction)
    {
        this.compaction = compaction;
    }

    /**
     * Rejects high levels for large data, using the count from the last encode (0 before any
     * encode, so nothing is rejected then). At 415 or more codewords level 8 is refused; at 671 or
     * more levels 7 and 8; at 799 or more levels 6 to 8.
     */
    public void setErrorCorrection(ErrorCorrection errorCorrectionLevel)
    {
        try
        {
            if (dataCodewordCount >= 415 && errorCorrectionLevel == ErrorCorrection.LEVEL8)
            {
                throw new GeneratorException(PATTERN_TABLES[0]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (dataCodewordCount >= 671 && (errorCorrectionLevel == ErrorCorrection.LEVEL7 || errorCorrectionLevel == ErrorCorrection.LEVEL8))
            {
                throw new GeneratorException(PATTERN_TABLES[5]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (dataCodewordCount >= 799 && (errorCorrectionLevel == ErrorCorrection.LEVEL6 || errorCorrectionLevel == ErrorCorrection.LEVEL7 || errorCorrectionLevel == ErrorCorrection.LEVEL8))
            {
                throw new GeneratorException(PATTERN_TABLES[8]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    /**
     * Clearing layoutComputed forces the next draw or size query to encode the new bytes.
     */
    public void setValue(String s)
    {
        text = s;
        layoutComputed = false;
        try
        {
            value = s.getBytes(PATTERN_TABLES[12]);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneratorException((new StringBuffer(String.valueOf(PATTERN_TABLES[13]))).append(e).toString());
        }
    }

    @Override
    public void setXDimensionMilliMeters(float xDimensionMilliMeters)
    {
        setXDimension(xDimensionMilliMeters / (float)0.35277778F);
    }

    @Override
    public void setXDimensionMils(float xDimensionMils)
    {
        setXDimension(xDimensionMils / (float)13.888889F);
    }

    /**
     * Keeps the 3:1 row-height to module ratio, for example y = 6 sets x = 2.
     */
    public void setYDimension(float value)
    {
        yDimension = value;
        setXDimension(yDimension / 3F);
    }

    public void setYDimensionMilliMeters(float yDimensionMilliMeters)
    {
        setYDimension(yDimensionMilliMeters / (float)0.35277778F);
    }

    public void setYDimensionMils(float yDimensionMils)
    {
        setYDimension(yDimensionMils / (float)13.888889F);
    }

    public void setYDimensionsPerCentiMeter(float yDimensionsPerCentiMeter)
    {
        yDimension = (float)28.346457F / yDimensionsPerCentiMeter;
        setXDimension(yDimension / 3F);
    }

    public void setYDimensionsPerInch(float yDimensionsPerInch)
    {
        yDimension = (float)72F / yDimensionsPerInch;
        setXDimension(yDimension / 3F);
    }

    /**
     * Encodes only when no layout is marked as computed, then draws, rotated if an angle is set.
     */
    @Override
    public void draw(PageWriter writer)
    {
        try
        {
            if (!layoutComputed)
            {
                encode();
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        drawRotated(writer);
    }

    /**
     * A nonzero angle wraps drawSymbol in a rotation about (x, y) and resets the writer
     * afterwards; otherwise the symbol is drawn directly.
     */
    protected void drawRotated(PageWriter writer)
    {
        String marker = BarCode.getMarker();
        float angle = getAngle();
        if (angle != 0.0F)
        {
            try
            {
                writer.setDimensionsSimpleRotate(getX(), getY(), angle);
                drawSymbol(writer);
                writer.resetDimensions();
            }
            catch (GeneratorException e)
            {
                throw rethrow(e);
            }
            if (marker == null)
            {
                return;
            }
        }
        drawSymbol(writer);
    }

    /**
     * When the document carries a tag, the symbol's drawing is bracketed by writeTag and
     * Tag.endTag.
     */
    public void drawSymbol(PageWriter writer)
    {
        String marker = BarCode.getMarker();
        try
        {
            if (writer.getDocument().getTag() != null)
            {
                writer.setGraphicsMode();
                super.writeTag(writer);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            // The full form draws both row indicators and the normal stop pattern; compact mode
            // uses renderSymbolCentered.
            if (!compactMode)
            {
                renderSymbol(writer);
                if (marker != null)
                {
                    renderSymbolCentered(writer);
                }
            } else
            {
                renderSymbolCentered(writer);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (writer.getDocument().getTag() != null)
            {
                Tag.endTag(writer);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Produces data codewords, fixes the error-correction level and count, fits the grid, and
     * builds codeWordss in the order that the render loops read. Geometry must be computed before
     * the array is built, because the padding count sizes it.
     */
    private void encode()
    {
        EncodingContext context = new EncodingContext(value, compaction);
        String marker = BarCode.getMarker();
        codeWords = context.encode();
        dataCodewordCount = codeWords.length;
        try
        {
            if (errorCorrectionLevel == ErrorCorrection.AUTO)
            {
                // For AUTO the level is picked from the data count and stored in place of AUTO.
                errorCorrectionLevel = errorCorrectionFor(codeWords.length);
                errorCorrectionLevelValue = errorCorrectionLevel.getValue();
                errorCorrectionCount = (int)Math.pow(2D, errorCorrectionLevelValue + 1);
            } else
            {
                errorCorrectionLevelValue = errorCorrectionLevel.getValue();
                errorCorrectionCount = (int)Math.pow(2D, errorCorrectionLevelValue + 1);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            // An aspect ratio is applied first; a fixed layout then overrides it, and otherwise a
            // known column count drives the layout.
            if (aspectRatio != -1F)
            {
                computeGeometryFromAspect();
            }
            if (layoutFixed)
            {
                computeGeometryFixed();
            }
            else if ((aspectRatio == -1F || marker != null) && cols != -1)
            {
                computeGeometryFromColumns();
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        layoutComputed = true;
        // The descriptor counts itself, the data and the padding. With 20 data codewords and 1 pad
        // it is 22, and the 8 error-correction codewords make 30 = 5 × 6.
        symbolLengthDescriptor = 1 + dataCodewordCount + paddingCodewords;
        codeWordss = new int[1 + codeWords.length + paddingCodewords];
        codeWordss[0] = symbolLengthDescriptor;
        System.arraycopy(codeWords, 0, codeWordss, 1, codeWords.length);
        // fill the padding slots after the data codewords
        int numCodeWords = 1 + codeWords.length;
        do
        {
            if (numCodeWords >= codeWordss.length)
            {
                break;
            }
            // 900 is the PDF417 text-compaction latch, used here as the pad codeword.
            codeWordss[numCodeWords] = 900;
            numCodeWords++;
        } while (marker == null);
        // Error correction is computed over the descriptor, the data and the padding, so padding
        // must be in place first.
        errorCorrections = ErrorCorrectionEncoder.computeErrorCorrections(codeWordss, errorCorrectionLevel);
        int allCodewords[] = new int[codeWordss.length + errorCorrections.length];
        System.arraycopy(codeWordss, 0, allCodewords, 0, codeWordss.length);
        // error correction codewords are appended in reverse order
        int correctionIndex = errorCorrections.length;
        // correctionIndex starts at the array length and is decremented before each read, so the
        // last computed value lands first.
        for (int i = codeWordss.length; i < allCodewords.length; i++)
        {
            allCodewords[i] = errorCorrections[--correctionIndex];
            if (marker != null)
            {
                break;
            }
        }
        codeWordss = new int[allCodewords.length];
        System.arraycopy(allCodewords, 0, codeWordss, 0, allCodewords.length);
    }

    /**
     * Maps the data codeword count to a level: 1–10 gives level 1, 11–40 level 2, 41–160 level 3,
     * 161–320 level 4 and 321–863 level 5. Counts of 0 or above 863 fall back to level 1.
     */
    ErrorCorrection errorCorrectionFor(int codeWordCount)
    {
        ErrorCorrection errorLevel = ErrorCorrection.LEVEL1;
        if (codeWordCount >= 1 && codeWordCount <= 10)
        {
            errorLevel = ErrorCorrection.LEVEL1;
        }
        if (codeWordCount >= 11 && codeWordCount <= 40)
        {
            errorLevel = ErrorCorrection.LEVEL2;
        }
        if (codeWordCount >= 41 && codeWordCount <= 160)
        {
            errorLevel = ErrorCorrection.LEVEL3;
        }
        if (codeWordCount >= 161 && codeWordCount <= 320)
        {
            errorLevel = ErrorCorrection.LEVEL4;
        }
        if (codeWordCount >= 321 && codeWordCount <= 863)
        {
            errorLevel = ErrorCorrection.LEVEL5;
        }
        return errorLevel;
    }

    void setLayoutComputed(boolean layoutComputed)
    {
        this.layoutComputed = layoutComputed;
    }

    void setLayoutFixed(boolean layoutFixed)
    {
        this.layoutFixed = layoutFixed;
    }

    /**
     * Builds the full-form bitmap row by row, consuming codeWordss in order with cols codewords
     * per row, then scales the bits into an image of the symbol's size.
     */
    private void renderSymbol(PageWriter writer)
    {
        String marker = BarCode.getMarker();
        moduleIndex = 0;
        writer.setGraphicsMode();
        writer.setFillColor(super.getColor());
        // Sized for the widest full-form row of 17 × cols + 69 modules per row.
        moduleBits = new BitSet((cols * 17 + 69) * rows);
        float width = getSymbolWidth();
        int codeWordIndex = 0;
        for (int row = 1; row <= rows; row++)
        {
            appendBits(Pdf417Tables.startPattern());
            appendBits(leftRowIndicator(row));
            for (int col = 1; col <= cols; col++)
            {
                int symbolValue = codeWordss[codeWordIndex++];
                // The row number selects which pattern cluster encodes the codeword value.
                appendBits(Pdf417Tables.clusterPattern(symbolValue, row));
                if (marker != null)
                {
                    break;
                }
            }
            appendBits(rightRowIndicator(row));
            appendBits(Pdf417Tables.stopPattern());
            if (marker != null)
            {
                break;
            }
        }

        // Every row appends the same module count, so moduleIndex / rows is the row width. Each
        // module becomes getPixelsPerXDimension pixels wide and three times that tall.
        byte colors[] = BarCode.scaleAndPack(moduleBits, getPixelsPerXDimension(), getPixelsPerXDimension() * 3, moduleIndex / rows, rows);
        writer.writeInlineImage(getX(), getY() + getSymbolHeight(), width, getSymbolHeight(), (moduleIndex / rows) * getPixelsPerXDimension(), (getPixelsPerXDimension() * 3) * rows, colors);
    }

    /**
     * Like renderSymbol but without the right row indicator, and the bits are packed at one pixel
     * per module and one pixel row per symbol row.
     */
    private void renderSymbolRows(PageWriter writer)
    {
        String marker = BarCode.getMarker();
        moduleIndex = 0;
        writer.setGraphicsMode();
        writer.setFillColor(super.getColor());
        moduleBits = new BitSet((cols * 17 + 69) * rows);
        float width = getSymbolWidth();
        int codeWordIndex = 0;
        for (int row = 1; row <= rows; row++)
        {
            appendBits(Pdf417Tables.startPattern());
            appendBits(leftRowIndicator(row));
            for (int col = 1; col <= cols; col++)
            {
                int symbolValue = codeWordss[codeWordIndex++];
                appendBits(Pdf417Tables.clusterPattern(symbolValue, row));
                if (marker != null)
                {
                    break;
                }
            }
            appendBits(Pdf417Tables.stopPattern());
            if (marker != null)
            {
                break;
            }
        }

        byte colors[] = BarCode.packBitRows(moduleBits, moduleIndex, moduleIndex / rows, rows);
        writer.writeInlineImage(getX(), getY() + getSymbolHeight(), width, getSymbolHeight(), moduleIndex / rows, rows, colors);
    }

    /**
     * Compact form: start pattern, left indicator, codewords and the centered stop pattern, with
     * no right indicator; scaled the same way as renderSymbol.
     */
    private void renderSymbolCentered(PageWriter writer)
    {
        String marker = BarCode.getMarker();
        moduleIndex = 0;
        writer.setGraphicsMode();
        writer.setFillColor(super.getColor());
        moduleBits = new BitSet((cols * 17 + 69) * rows);
        float width = getSymbolWidth();
        int codeWordIndex = 0;
        for (int row = 1; row <= rows; row++)
        {
            appendBits(Pdf417Tables.startPattern());
            appendBits(leftRowIndicator(row));
            for (int col = 1; col <= cols; col++)
            {
                int symbolValue = codeWordss[codeWordIndex++];
                appendBits(Pdf417Tables.clusterPattern(symbolValue, row));
                if (marker != null)
                {
                    break;
                }
            }
            appendBits(Pdf417Tables.centeredStopPattern());
            if (marker != null)
            {
                break;
            }
        }

        byte colors[] = BarCode.scaleAndPack(moduleBits, getPixelsPerXDimension(), getPixelsPerXDimension() * 3, moduleIndex / rows, rows);
        writer.writeInlineImage(getX(), getY() + getSymbolHeight(), width, getSymbolHeight(), (moduleIndex / rows) * getPixelsPerXDimension(), (getPixelsPerXDimension() * 3) * rows, colors);
    }

    // Each digit of the pattern is a run width; even positions are spaces, odd positions are bars.
    private void appendBits(String pattern)
    {
        String marker = BarCode.getMarker();
        for (int i = 0; i < pattern.length(); i++)
        {
            // Each character is read as a decimal run width. For example "213" adds 2 clear
            // modules, 1 set module and 3 clear modules.
            int moduleSize = Character.digit(pattern.charAt(i), 10);
            if (i % 2 == 0)
            {
                for (int j = 0; j < moduleSize; j++)
                {
                    // Clear modules are still set explicitly so that moduleIndex advances past the
                    // space.
                    moduleBits.set(moduleIndex++, false);
                    if (marker != null)
                    {
                        break;
                    }
                }

                if (marker == null)
                {
                    continue;
                }
            }
            for (int j = 0; j < moduleSize; j++)
            {
                moduleBits.set(moduleIndex++, true);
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

    }

    /**
     * Picks the left row indicator from one of three tables by cluster. Each group of three rows
     * uses 30 entries, which covers the 90-row limit.
     */
    private String leftRowIndicator(int row)
    {
        String rowIndicator = "";
        // Yields 0, 3 or 6, cycling every three rows: row 1 gives 0, row 2 gives 3, row 3 gives 6
        // and row 4 gives 0 again.
        clusterIndex = (row - 1) % 3 * 3;
        if (clusterIndex == 0)
        {
            // Cluster 0 encodes (rows − 1) / 3. For rows = 6 and row 4 the index is 1 × 30 + 1 =
            // 31.
            rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_0[(row - 1) / 3 * 30 + (rows - 1) / 3]);
        }
        try
        {
            if (clusterIndex == 3)
            {
                // Cluster 3 encodes the level and (rows − 1) mod 3. For level 2, rows = 6 and row
                // 2 the index is 0 + 6 + 2 = 8.
                rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_1[(row - 1) / 3 * 30 + errorCorrectionLevelValue * 3 + (rows - 1) % 3]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (clusterIndex == 6)
            {
                // Cluster 6 encodes cols − 1.
                rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_2[(row - 1) / 3 * 30 + (cols - 1)]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        return rowIndicator;
    }

    /**
     * Same table scheme as leftRowIndicator with the values rotated: cluster 0 carries cols − 1,
     * cluster 3 carries the row count and cluster 6 carries the level.
     */
    private String rightRowIndicator(int row)
    {
        String rowIndicator = "";
        clusterIndex = (row - 1) % 3 * 3;
        if (clusterIndex == 0)
        {
            rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_0[(row - 1) / 3 * 30 + (cols - 1)]);
        }
        try
        {
            if (clusterIndex == 3)
            {
                rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_1[(row - 1) / 3 * 30 + (rows - 1) / 3]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        try
        {
            if (clusterIndex == 6)
            {
                rowIndicator = String.valueOf(Pdf417Tables.ROW_INDICATORS_2[(row - 1) / 3 * 30 + errorCorrectionLevelValue * 3 + (rows - 1) % 3]);
            }
        }
        catch (GeneratorException e)
        {
            throw rethrow(e);
        }
        return rowIndicator;
    }

    boolean isLayoutComputed()
    {
        return layoutComputed;
    }

    boolean isLayoutFixed()
    {
        return layoutFixed;
    }

    /**
     * Returns its argument unchanged so that callers can write throw rethrow(e).
     */
    private static GeneratorException rethrow(GeneratorException generatorexception)
    {
        return generatorexception;
    }

    /**
     * Single-character strings are XORed with 92 before decoding; longer strings are passed
     * through unchanged.
     */
    private static char[] toChars(String string)
    {
        char chars[] = string.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 92;
        }
        return chars;
    }

    /**
     * XORs each character with key combined with one of seven masks chosen by position modulo 7,
     * then interns the result.
     */
    private static String decodeString(int key, char chars[])
    {
        int length = chars.length;
        for (int j = 0; length > j; j++)
        {
            char c = chars[j];
            int mask;
            switch (j % 7)
            {
            case 0:
                mask = 2;
                break;
            case 1:
                mask = 37;
                break;
            case 2:
                mask = 45;
                break;
            case 3:
                mask = 98;
                break;
            case 4:
                mask = 24;
                break;
            case 5:
                mask = 70;
                break;
            default:
                mask = 92;
                break;
            }
            chars[j] = (char)(c ^ (key ^ mask));
        }

        return (new String(chars)).intern();
    }

    // Decodes the table of encoding names and error messages.
    static
    {
        // Splits two packed strings into length-prefixed segments and fills 18 slots in order,
        // first from the key-73 string and then from the key-50 string.
        String strings[] = new String[18];
        int index = 0;
        int start = -1;
        char length = '\027';
        while (true)
        {
            // Skips the length character that precedes each segment; the first segment's length
            // comes from the initial value of length.
            start++;
            int end = length + start;
            String s = decodeString(73, toChars(""
                    .substring(start, end)));
            strings[index++] = s;
            // Stops once a segment reaches the end of the packed string; otherwise the character
            // after the segment gives the next length.
            if (end >= 523)
            {
                break;
            }
            length = ""
                    .charAt(end);
            start = end;
        }

        start = -1;
        length = '"';
        while (true)
        {
            start++;
            int end = length + start;
            String s = decodeString(50, toChars(""
                    .substring(start, end)));
            strings[index++] = s;
            if (end >= 64)
            {
                break;
            }
            length = ""
                    .charAt(end);
            start = end;
        }

        // Assigned once, after both passes, so every constructor and setter can index the table.
        PATTERN_TABLES = strings;
    }
}
