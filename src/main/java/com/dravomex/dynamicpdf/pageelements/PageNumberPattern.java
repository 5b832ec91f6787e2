/*
 * Turns a page-numbering text pattern into the characters drawn on a page. The constructor splits
 * the pattern once into literal runs and the tokens %%CP%%, %%TP%%, %%SP%%, %%ST%% and %%PR%%,
 * each of which may carry one style character in parentheses. It also sizes a buffer estimate from
 * the pattern length and the styles used. formatAt then copies each literal run and appends the
 * page number, count or section prefix for the token after it, growing the buffer when a number
 * does not fit. formatAt changes the length and numberFormatter fields, so the buffer estimate it
 * raises carries over to later calls.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.IntHolder;
import com.dravomex.dynamicpdf.NumberFormatter;
import com.dravomex.dynamicpdf.NumberingStyle;
import com.dravomex.dynamicpdf.Section;

import java.util.ArrayList;

class PageNumberPattern
{
    private final PageNumberingLabel owner;
    private ArrayList segments;
    /**
     * Starting buffer size for formatAt, without room for section prefixes; it is raised whenever
     * a formatted number overflows.
     */
    private int length;
    private boolean hasSectionCount;
    /**
     * Number of %%PR%% tokens; each one reserves the section prefix's length in the buffer.
     */
    private int prefixCount;
    private NumberFormatter numberFormatter;
    private char[] pattern;

    PageNumberPattern(final PageNumberingLabel owner, final char[] pattern)
    {
        this.owner = owner;
        this.segments = new ArrayList();
        this.length = 0;
        this.hasSectionCount = false;
        this.prefixCount = 0;
        this.numberFormatter = null;
        this.pattern = pattern;
        // The parse below keeps looping only while this flag is zero; the traced examples follow
        // that path.
        final int flag = TaggablePageElement.getFlowFlag();
        // i always points at the second of a candidate "%%" pair, and index marks the start of the
        // literal text not yet stored.
        int i = 1;
        int index = 0;
        // Split the pattern into literal text and %%CP%%, %%TP%%, %%SP%%, %%ST%%, %%PR%% tokens
        while (i < pattern.length)
        {
            checkToken:
            {
                if (pattern[i] == '%' && pattern[i - 1] == '%')
                {
                    // A third '%' closes the literal before the second '%' and restarts it at the
                    // third, so "a%%%b" renders as "a%%b".
                    if (i + 1 < pattern.length && pattern[i + 1] == '%')
                    {
                        this.segments.add(new PatternSegment(index, i - index));
                        i = i + 1;
                        index = i;
                        if (flag == 0)
                        {
                            break checkToken;
                        }
                    }
                    tokenFound:
                    {
                        // Short form, traced on "x%%CP%%y": at i = 2 the literal "x" (start 0,
                        // length i - index - 1 = 1) is stored with a numeric current-page token, i
                        // jumps to 7, and "y" is stored as the trailing literal.
                        if (i + 4 < pattern.length && pattern[i + 1] == 'C' && pattern[i + 2] == 'P')
                        {
                            if (pattern[i + 3] == '%' && pattern[i + 4] == '%')
                            {
                                this.segments.add(new PatternSegment(index, i - index - 1, NumberingType.NUMERIC, PageNumberToken.CURRENT_PAGE));
                                i += 5;
                                if (flag == 0)
                                {
                                    break tokenFound;
                                }
                                index = i;
                            }
                            // Long form, such as "%%CP(i)%%": one style character between
                            // parentheses, nine characters in all. The character itself is passed
                            // to the segment and to addCharWidth.
                            if (pattern[i + 3] != '(' || pattern[i + 5] != ')' || pattern[i + 6] != '%' || pattern[i + 7] != '%')
                            {
                                break checkToken;
                            }
                            this.segments.add(new PatternSegment(index, i - index - 1, pattern[i + 4], PageNumberToken.CURRENT_PAGE));
                            this.addCharWidth(pattern[i + 4]);
                            i += 8;
                            if (flag == 0)
                            {
                                break tokenFound;
                            }
                            index = i;
                        }
                        // Same two forms for the total page count.
                        if (i + 4 < pattern.length && pattern[i + 1] == 'T' && pattern[i + 2] == 'P')
                        {
                            if (pattern[i + 3] == '%' && pattern[i + 4] == '%')
                            {
                                this.segments.add(new PatternSegment(index, i - index - 1, NumberingType.NUMERIC, PageNumberToken.TOTAL_PAGES));
                                i += 5;
                                if (flag == 0)
                                {
                                    break tokenFound;
                                }
                                index = i;
                            }
                            if (pattern[i + 3] != '(' || pattern[i + 5] != ')' || pattern[i + 6] != '%' || pattern[i + 7] != '%')
                            {
                                break checkToken;
                            }
                            this.segments.add(new PatternSegment(index, i - index - 1, pattern[i + 4], PageNumberToken.TOTAL_PAGES));
                            this.addCharWidth(pattern[i + 4]);
                            i += 8;
                            if (flag == 0)
                            {
                                break tokenFound;
                            }
                            index = i;
                        }
                        // Section page number; the short form carries NumberingType.NONE rather
                        // than NUMERIC.
                        if (i + 4 < pattern.length && pattern[i + 2] == 'P' && pattern[i + 1] == 'S')
                        {
                            if (pattern[i + 3] == '%' && pattern[i + 4] == '%')
                            {
                                this.segments.add(new PatternSegment(index, i - index - 1, NumberingType.NONE, PageNumberToken.SECTION_PAGE));
                                i += 5;
                                if (flag == 0)
                                {
                                    break tokenFound;
                                }
                                index = i;
                            }
                            if (pattern[i + 3] != '(' || pattern[i + 5] != ')' || pattern[i + 6] != '%' || pattern[i + 7] != '%')
                            {
                                break checkToken;
                            }
                            this.segments.add(new PatternSegment(index, i - index - 1, pattern[i + 4], PageNumberToken.SECTION_PAGE));
                            this.addCharWidth(pattern[i + 4]);
                            i += 8;
                            if (flag == 0)
                            {
                                break tokenFound;
                            }
                            index = i;
                        }
                        // Section page count; either form sets hasSectionCount.
                        if (i + 4 < pattern.length && pattern[i + 2] == 'T' && pattern[i + 1] == 'S')
                        {
                            if (pattern[i + 3] == '%' && pattern[i + 4] == '%')
                            {
                                this.segments.add(new PatternSegment(index, i - index - 1, NumberingType.NONE, PageNumberToken.SECTION_TOTAL_PAGES));
                                i += 5;
                                this.hasSectionCount = true;
                                if (flag == 0)
                                {
                                    break tokenFound;
                                }
                                index = i;
                            }
                            if (pattern[i + 3] != '(' || pattern[i + 5] != ')' || pattern[i + 6] != '%' || pattern[i + 7] != '%')
                            {
                                break checkToken;
                            }
                            this.segments.add(new PatternSegment(index, i - index - 1, pattern[i + 4], PageNumberToken.SECTION_TOTAL_PAGES));
                            this.addCharWidth(pattern[i + 4]);
                            i += 8;
                            this.hasSectionCount = true;
                            if (flag == 0)
                            {
                                break tokenFound;
                            }
                            index = i;
                        }
                        // Section prefix token, which has no style form. A "%%" followed by none
                        // of these tokens leaves index unchanged, so the text stays literal.
                        if (i + 4 >= pattern.length || pattern[i + 1] != 'P' || pattern[i + 2] != 'R' || pattern[i + 3] != '%' || pattern[i + 4] != '%')
                        {
                            break checkToken;
                        }
                        this.segments.add(new PatternSegment(index, i - index - 1, NumberingType.NONE, PageNumberToken.PREFIX));
                        i += 5;
                        ++this.prefixCount;
                    }
                    // After a token, the ++i below makes the next pair check start at the first
                    // character after the token.
                    index = i;
                }
            }
            ++i;
            if (flag != 0)
            {
                break;
            }
        }
        // Stores any text after the last token, or the whole pattern when it has no tokens.
        if (index < pattern.length)
        {
            this.segments.add(new PatternSegment(index, i - index));
        }
        // Token text counts toward the buffer too, on top of the style extras already added. For
        // example, "Page %%CP(i)%%" is 14 characters plus 6 for 'i', giving 20.
        this.length += pattern.length;
    }

    /**
     * Maps NumberingStyle values 1 to 4 to lower- and upper-case alphabetic, then lower- and
     * upper-case roman; every other value gives numeric.
     */
    private NumberingType toNumberingType(final NumberingStyle numberingType)
    {
        switch (numberingType.getValue())
        {
            case 1:
                return NumberingType.ALPHABETIC_LOWER_CASE;
            case 2:
                return NumberingType.ALPHABETIC_UPPER_CASE;
            case 3:
                return NumberingType.ROMAN_LOWER_CASE;
            case 4:
                return NumberingType.ROMAN_UPPER_CASE;
            default:
                return NumberingType.NUMERIC;
        }
    }

    // Reserves extra room for alphabetic and roman numbering styles
    private void addCharWidth(final char c)
    {
        final int flag = TaggablePageElement.getFlowFlag();
        romanLowerCase:
        {
            // On the zero-flag path, 'A' and 'a' add 2, 'I' and 'i' add 6, and any other style
            // character adds nothing.
            if (c != 'A')
            {
                if (c == 'I')
                {
                    this.length += 6;
                    return;
                }
                if (c != 'a')
                {
                    if (c != 'i')
                    {
                        return;
                    }
                    break romanLowerCase;
                }
            }
            else
            {
                this.length += 2;
                if (flag == 0)
                {
                    return;
                }
            }
            this.length += 2;
            if (flag == 0)
            {
                return;
            }
        }
        this.length += 6;
        if (flag == 0)
        {
            return;
        }
        this.length += 6;
    }

    /**
     * Static form of hasSectionCount(); both read the same field.
     */
    static boolean hasSectionCount(final PageNumberPattern pageNumberPattern)
    {
        return pageNumberPattern.hasSectionCount;
    }

    boolean hasSectionCount()
    {
        return this.hasSectionCount;
    }

    /**
     * Passes pageCount as the section page count, so %%ST%% shows the document total here.
     */
    char[] format(final Section section, final IntHolder lengthHolder, final int pageNumber, final int pageCount, final int sectionPageNumber)
    {
        return this.formatAt(section, lengthHolder, pageNumber, pageCount, sectionPageNumber, pageCount);
    }

    /**
     * Returns a buffer that may be longer than the text; only the first lengthHolder.value
     * characters are valid, and callers must use that count.
     */
    char[] formatAt(final Section section, final IntHolder lengthHolder, final int pageNumber, final int pageCount, final int sectionPageNumber, final int sectionPageCount)
    {
        final int flag = TaggablePageElement.getFlowFlag();
        // The prefix reserve is the prefix length times the number of %%PR%% tokens, so prefix
        // "A-" with two tokens adds 4. With no section, nothing is reserved.
        char[] array = new char[this.length + ((section != null) ? (section.getPrefix().length() * this.prefixCount) : 0)];
        final int size = this.segments.size();
        int i = 0;
        int position = 0;
        while (i < size)
        {
            final PatternSegment patternSegment = (PatternSegment) this.segments.get(i);
            // Each segment holds the literal text that precedes its token, so the literal is
            // copied before the token value.
            System.arraycopy(this.pattern, patternSegment.start, array, position, patternSegment.length);
            position += patternSegment.length;
            char[] digits = null;
            // A segment whose token matches none of these cases adds only its literal text.
            switch (patternSegment.token.getValue())
            {
                case 0:
                    // A new formatter is built per segment and stored in the shared field,
                    // replacing the previous one.
                    this.numberFormatter = new NumberFormatter(patternSegment.numberingType);
                    digits = this.numberFormatter.getNumber(pageNumber);
                    break;
                case 1:
                    this.numberFormatter = new NumberFormatter(patternSegment.numberingType);
                    digits = this.numberFormatter.getNumber(pageCount);
                    break;
                case 2:
                    NumberingType pageType = patternSegment.numberingType;
                    // Value 7 takes the numbering style of the section
                    if (pageType.getValue() == 7)
                    {
                        if (section == null)
                        {
                            pageType = NumberingType.NUMERIC;
                            if (flag != 0)
                            {
                                pageType = this.toNumberingType(section.getNumberingStyle());
                            }
                        }
                        else
                        {
                            pageType = this.toNumberingType(section.getNumberingStyle());
                        }
                    }
                    this.numberFormatter = new NumberFormatter(pageType);
                    digits = this.numberFormatter.getNumber(sectionPageNumber);
                    break;
                case 3:
                    NumberingType countType = patternSegment.numberingType;
                    if (countType.getValue() == 7)
                    {
                        if (section == null)
                        {
                            countType = NumberingType.NUMERIC;
                            if (flag != 0)
                            {
                                countType = this.toNumberingType(section.getNumberingStyle());
                            }
                        }
                        else
                        {
                            countType = this.toNumberingType(section.getNumberingStyle());
                        }
                    }
                    this.numberFormatter = new NumberFormatter(countType);
                    digits = this.numberFormatter.getNumber(sectionPageCount);
                    break;
                case 4:
                    // Without a section, the prefix token renders as nothing.
                    if (section != null)
                    {
                        final char[] prefix = section.getPrefix().toCharArray();
                        System.arraycopy(prefix, 0, array, position, prefix.length);
                        position += prefix.length;
                    }
                    break;
            }
            if (digits != null)
            {
                char[] target;
                // If the number does not fit, the buffer grows by the number's length, keeping
                // room for the rest of the pattern. The stored length is raised too, so later
                // calls start with the larger buffer.
                if (digits.length + position > array.length)
                {
                    target = new char[array.length + digits.length];
                    System.arraycopy(array, 0, target, 0, array.length);
                    this.length = target.length;
                }
                else
                {
                    target = array;
                }
                System.arraycopy(digits, 0, target, position, digits.length);
                position += digits.length;
                array = target;
            }
            ++i;
            if (flag != 0)
            {
                break;
            }
        }
        // position is the rendered length; characters past it are unused capacity.
        lengthHolder.value = position;
        return array;
    }
}
