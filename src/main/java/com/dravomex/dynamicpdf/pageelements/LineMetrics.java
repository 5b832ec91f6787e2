/*
 * Accumulates the measurements of one line of formatted text as elements are appended to it.
 * addElement stores each element in the line's collection, adds its width, height and count to
 * running totals, and keeps the largest leading, ascender, descender and line gap of the element
 * fonts at their sizes. The getters then expose those totals and maxima.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;

class LineMetrics
{
    private final FormattedTextArea textArea;
    private LineCollection lineCollection;
    private float totalWidth;
    private int totalCount;
    private float totalHeight;
    private float extraSpacing;
    /**
     * The maxima start at 0 and only grow, so a negative metric never lowers them: a line whose
     * fonts all report a negative line gap still reports 0.
     */
    private float maxLeading;
    private float maxAscender;
    private float maxDescender;
    private float maxLineGap;
    private FormattedTextAreaStyle style;

    public LineMetrics(final FormattedTextArea textArea,
                       final FormattedTextAreaStyle style)
    {
        this.textArea = textArea;
        this.lineCollection = new LineCollection(this.textArea, null);
        this.totalWidth = 0.0F;
        this.totalCount = 0;
        this.totalHeight = 0.0F;
        this.extraSpacing = 0.0F;
        this.maxLeading = 0.0F;
        this.maxAscender = 0.0F;
        this.maxDescender = 0.0F;
        this.maxLineGap = 0.0F;
        this.style = style;
    }

    public LineCollection getLineCollection()
    {
        return this.lineCollection;
    }

    void setStyle(final FormattedTextAreaStyle style)
    {
        this.style = style;
    }

    /**
     * Call once per element, in line order; adding the same element twice counts its width, height
     * and count twice, though the maxima are unaffected.
     */
    public void addElement(final LineElement element)
    {
        this.lineCollection.add(element);
        this.totalWidth += element.getWidth();
        this.totalHeight += element.getHeight();
        this.totalCount += element.getCount();
        final Font font = element.getStyle().getFont();
        final float size = element.getStyle().font.size;
        final float defaultLeading = font.getDefaultLeading(size);
        final float ascender = font.getAscender(size);
        // Negated before comparison, so font descenders of -3 and -5 become 3 and 5, and
        // maxDescender ends at 5.
        final float descender = -font.getDescender(size);
        final float lineGap = font.getLineGap(size);
        // Track the largest font metrics seen on this line
        if (this.maxLeading < defaultLeading)
        {
            this.maxLeading = defaultLeading;
        }
        if (this.maxAscender < ascender)
        {
            this.maxAscender = ascender;
        }
        if (this.maxDescender < descender)
        {
            this.maxDescender = descender;
        }
        if (this.maxLineGap < lineGap)
        {
            this.maxLineGap = lineGap;
        }
    }

    public FormattedTextAreaStyle getStyle()
    {
        return this.style;
    }

    public float getTotalWidth()
    {
        return this.totalWidth;
    }

    public int getTotalCount()
    {
        return this.totalCount;
    }

    public float getTotalHeight()
    {
        return this.totalHeight;
    }

    public float getMaxLeading()
    {
        return this.maxLeading;
    }

    public float getMaxAscender()
    {
        return this.maxAscender;
    }

    public float getMaxDescender()
    {
        return this.maxDescender;
    }

    public float getMaxLineGap()
    {
        return this.maxLineGap;
    }

    public float getExtraSpacing()
    {
        return this.extraSpacing;
    }
}
