/*
 * Breaks a span of a character array into lines that fit a given width, measuring each character
 * with the font's glyph widths scaled to 1000 units per font size. calculateLines alternates two
 * steps: skipWhitespace consumes spaces and line breaks, and consumeWord gathers the next word and
 * decides whether it fits. breakLine records hard breaks, flushLine soft wraps, and
 * finishParagraph closes the last line. All of them share cursor fields (position, lineStart, the
 * pending word and the trailing-space counts), which initializeLines resets. The overflow methods
 * then report, or continue from, the first line that is not visible.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

public class LatinTextLineList extends TextLineList
{
    /**
     * Static, so this one value is passed to the parent by both constructors that take text.
     */
    private static boolean wordWrap = true;
    /**
     * Index of the next character to read; once it is past getEnd() the whole span has been
     * consumed.
     */
    private int position = 0;
    private int spaceCount = 0;
    /**
     * Spaces and tabs read since the last committed word; they join the line only together with
     * the next word, and a soft wrap leaves them out of the line's space count.
     */
    private int trailingSpaces = 0;
    private int trailingSpaceWidth = 0;
    /**
     * Characters and width of the word being gathered, not yet placed on any line.
     */
    private int wordChars = 0;
    private int wordWidth = 0;
    private int spaceWidth;
    /**
     * Widths in glyph units, that is points times 1000 / font size; lineWidthLimit is fullWidth
     * minus indentWidth on the first line of a paragraph.
     */
    private int fullWidth;
    private int indentWidth;
    private int lineWidthLimit;
    /**
     * Vertical offset in points of the line being built; it grows by the leading on every line,
     * plus paragraph spacing after a hard break.
     */
    private float totalHeight;
    private boolean newParagraph;
    private int lineStart = 0;
    /**
     * Character count of the current line so far, not a coordinate; lineAdvance holds the line's
     * width in glyph units.
     */
    private int lineX = 0;
    private int lineAdvance;
    private boolean finished;

    /**
     * Builds an overflow list that resumes at start inside the parent's text; newParagraph decides
     * whether its first line is indented.
     */
    private LatinTextLineList(int start, float width, float height, boolean newParagraph, TextLineList parentList)
    {
        super(start, width, height, newParagraph, parentList);
    }

    LatinTextLineList(TextLineList parentList)
    {
        super(parentList);
    }
    
    public LatinTextLineList(char[] textArray, int start, int end, float width, float height, Font font, float fontSize)
    {
        super(textArray, start, end, width, height, font, fontSize, wordWrap);
    }

    public LatinTextLineList(char[] textArray, int start, int end, float width, float height, Font font, float fontSize, float paragraphIndent)
    {
        super(textArray, start, end, width, height, font, fontSize, wordWrap, paragraphIndent);
    }

    /**
     * Closes the text: the pending word and spaces join the current line, which is then emitted
     * and marked as a hard return. The finished flag stops a second call from adding another line.
     */
    private void finishParagraph()
    {
        lineX += (wordChars + trailingSpaces);
        lineAdvance += (wordWidth + trailingSpaceWidth);
        trailingSpaces = 0;
        trailingSpaceWidth = 0;
        if(!finished)
        {
            flushLine();
            if(super.getLineCount() == 0)
            {
                super.add(new TextLine(0, 0, 0, 0, 0, true, false, false));
            }
            super.getTextLine(super.getLineCount() - 1).setHardReturn(true);
            finished = true;
        }
    }

    /**
     * Reads from position across characters at or below ' '. Spaces and tabs count as trailing
     * space of spaceWidth each, and CR, LF or CR LF each make one hard break. Example with
     * "\r\nX": the CR calls breakLine while position is on the LF, so lineStart points at the LF,
     * and the LF then only moves lineStart past itself. Other control characters are skipped with
     * no width.
     */
    private void skipWhitespace()
    {
        // skip whitespace at beginning of line
        char ch = getTextArray()[position++];
        boolean afterReturn = false;
        while(ch <= ' ')
        {
            switch(ch)
            {
                case '\t':
                case ' ':
                {
                    afterReturn = false;
                    spaceCount++;
                    trailingSpaces++;
                    trailingSpaceWidth += spaceWidth;
                    break;
                }
                case '\r':
                {
                    breakLine();
                    afterReturn = true;
                    break;
                }
                case '\n':
                {
                    // a line feed right after a carriage return belongs to the same break
                    if(!afterReturn)
                    {
                        breakLine();
                    }
                    else
                    {
                        lineStart++;
                    }
                    break;
                }
                default:
                {
                    afterReturn = false;
                    break;
                }
            }
            // The next character is the last one of the span, so stop before reading it; the step
            // back below leaves position on it for consumeWord.
            if(position == super.getEnd())
            {
                position++;
                break;
            }
            // Whitespace ran past the end, so return with position beyond getEnd(); callers take
            // that as the end of the text.
            if(position > super.getEnd())
            {
                return;
            }
            ch = getTextArray()[position++];
        }
        // step back onto the character that ended the whitespace
        position--;
    }
    
    /**
     * Hard break: commits the pending word and spaces to the line and emits it flagged as a hard
     * return, with all its spaces counted. The next line starts an indented paragraph, and its
     * height adds paragraph spacing on top of the leading.
     */
    private void breakLine()
    {
        lineX += (wordChars + trailingSpaces);
        lineAdvance += (wordWidth + trailingSpaceWidth);
        super.add(new TextLine(lineStart, lineX, lineAdvance, totalHeight, spaceCount, newParagraph,
                true, false));
        // position is already past the break character, so the next line starts after it.
        lineStart = position;
        spaceCount = 0;
        trailingSpaces = 0;
        trailingSpaceWidth = 0;
        lineX = 0;
        lineAdvance = 0;
        lineWidthLimit = fullWidth - indentWidth;
        totalHeight += (getLeading() + getParagraphSpacing());
        newParagraph = true;
    }

    /**
     * Soft wrap: emits the current line without the pending word and leaves the trailing spaces
     * out of its space count. The next line starts at the pending word (position - wordChars),
     * uses the full width with no indent and moves down by the leading only.
     */
    private void flushLine()
    {
        super.add(new TextLine(lineStart, lineX, lineAdvance, totalHeight, spaceCount - trailingSpaces,
                newParagraph, false, false));
        lineStart = position - wordChars;
        spaceCount = 0;
        trailingSpaces = 0;
        trailingSpaceWidth = 0;
        lineX = 0;
        lineAdvance = 0;
        lineWidthLimit = fullWidth;
        totalHeight += getLeading();
        newParagraph = false;
    }

    private void consumeWord()
    {
        if(position > super.getEnd())
        {
            return;
        }

        char ch = getTextArray()[position];
        while(ch > ' ')
        {
            // get glyph width and advance pointer
            int wroteGlyphWidth = getFont().getGlyphWidth(ch);
            // The word alone no longer fits on a line, so it is split before this glyph: earlier
            // line content is flushed and the glyphs gathered so far become a line of their own.
            // The first glyph is always taken, so no line is left empty.
            if((wordChars != 0) &&
               ((wordWidth + wroteGlyphWidth + trailingSpaceWidth) > lineWidthLimit))
            {
                if(lineX != 0)
                {
                    flushLine();
                }
                lineX = wordChars + trailingSpaces;
                lineAdvance = wordWidth + trailingSpaceWidth;
                wordChars = 0;
                wordWidth = 0;
                trailingSpaces = 0;
                trailingSpaceWidth = 0;
            }
            position++;              
            wordChars++;
            wordWidth += wroteGlyphWidth;
            // a hyphen ends the word
            if(ch == '-')
            {
                break;
            }
            // if we aren't at the end of the paragraph, continue gathering glyphs
            if(position > super.getEnd())
            {
                break;
            }
            ch = getTextArray()[position];
        }
        boolean addedWord = (wordWidth + trailingSpaceWidth + lineAdvance) <= lineWidthLimit;
        if(addedWord)
        {
            lineX += (wordChars + trailingSpaces);
            lineAdvance += (wordWidth + trailingSpaceWidth);
        }
        else
        {
            // if this is the beginning of the line, we just add the word and be done with it
            if(lineX > 0)
            {
                flushLine();
            }
            lineX = wordChars;
            lineAdvance = wordWidth;
        }
        trailingSpaces = 0;
        wordChars = 0;
        wordWidth = 0;
        trailingSpaceWidth = 0;
    }

    /**
     * Lays out more text according to mode and returns whether all of it is done: mode 0 runs
     * until at least one more line exists, mode 1 runs while lines fit the height, and mode 2 runs
     * to the end.
     */
    @Override
    protected boolean calculateLines(LineMode mode)
    {
        float maxHeight;
        int newLineCount;
        switch(mode.getValue())
        {
            // add one more line
            case 0:
            {
                // breakLine and flushLine can each add a line within one pass, so the count may
                // grow by more than one.
                newLineCount = super.getLineCount() + 1;
                while(position <= super.getEnd())
                {
                    if(super.getLineCount() >= newLineCount)
                    {
                        break;
                    }
                    // skip whitespace at beginning of line
                    skipWhitespace();
                    // gather glyphs for word that follows
                    consumeWord();
                }
                // if position is past the end we reached the end so calc the metrics
                if(position > super.getEnd())
                {
                    finishParagraph();
                }
                break;
            }
            // read words until the lines no longer fit the height
            case 1:
            {
                // A line fits while its top offset leaves room for one leading. With height 50 and
                // leading 12 the limit is 38, so lines at 0, 12, 24 and 36 are laid out and layout
                // stops once the current line reaches 48. The first line is laid out even if it
                // does not fit.
                maxHeight = getHeight() - getLeading();
                while(position <= super.getEnd())
                {
                    if((totalHeight <= maxHeight) || (super.getLineCount() == 0))
                    {
                        skipWhitespace();
                        consumeWord();
                    }
                    else
                    {
                        break;
                    }
                }
                if(position > super.getEnd())
                {
                    finishParagraph();
                }
                break;
            }
            // lay out all remaining text
            case 2:
            {
                while(position <= super.getEnd())
                {
                    // skip whitespace at beginning of line
                    skipWhitespace();
                    // gather glyphs for word that follows
                    consumeWord();
                }
                finishParagraph();
                break;
            }
            default:
            {
                break;
            }
        }
        return finished;
    }
    
    /**
     * Returns a list that carries this text on into a new area. It is null once all text is
     * consumed and visible. Otherwise it starts at the first line that is not visible or, if every
     * line is visible, at the start of the unfinished line, and keeps that line's paragraph flag
     * for indentation.
     */
    @Override
    public TextLineList getOverflow(float width, float height)
    {
        super.setLines(false);
        if(super.getLineCount() == super.getVisibleLineCount())
        {
            // every line is visible, so continue after the last one
            if(position > super.getEnd())
            {
                return null;
            }
            // continue from the start of the unfinished line
            return new LatinTextLineList(lineStart, width, height, newParagraph, this);
        }
        else // calc overflow
        {
            return new LatinTextLineList(super.getTextLine(super.getVisibleLineCount()).getStart(), width, height,
                super.getTextLine(super.getVisibleLineCount()).getNewParagraph(), this);
        }
    }

    /**
     * Returns the same remainder as a string, from its start through getEnd() inclusive; for
     * example start 10 and end 19 give 10 characters. Here finished, not position, decides that
     * nothing remains.
     */
    @Override
    public String getOverflowText()
    {
        super.setLines(false);
        if(super.getLineCount() == super.getVisibleLineCount())
        {
            // every line is visible, so continue after the last one
            if(finished)
            {
                return "";
            }
            // continue from the start of the unfinished line
            return new String(super.getTextArray(), lineStart,
                super.getEnd() - lineStart + 1);
        }
        else
        {
            return new String(super.getTextArray(), super.getTextLine(super.getVisibleLineCount()).getStart(),
                super.getEnd() - super.getTextLine(super.getVisibleLineCount()).getStart() + 1);
        }
    }

    @Override
    public boolean hasOverflow()
    {
        super.setLines(false);
        // True when laid-out lines are hidden or when characters remain unread.
        return ((super.getLineCount() != super.getVisibleLineCount()) || (position <= super.getEnd()));
    }
    
    @Override
    protected void initializeLines(boolean newParagraph)
    {
        this.newParagraph = newParagraph;
        position = lineStart = super.getStart();
        // Width 200 at font size 10 gives a factor of 100 and a fullWidth of 20000, on the same
        // scale as getGlyphWidth.
        float widthFactor = 1000 / getFontSize();
        fullWidth = (int)(super.getWidth() * widthFactor);
        indentWidth = (int)(getParagraphIndent() * widthFactor);
        spaceWidth = getFont().getGlyphWidth(' ');
        lineAdvance = 0;
        totalHeight = 0;
        // Only a new paragraph indents its first line.
        lineWidthLimit = newParagraph ? fullWidth - indentWidth : fullWidth;
        finished = false;
        spaceCount = 0;
        trailingSpaces = 0;
        trailingSpaceWidth = 0;
        wordChars = 0;
        wordWidth = 0;
        lineX = 0;
    }
}
