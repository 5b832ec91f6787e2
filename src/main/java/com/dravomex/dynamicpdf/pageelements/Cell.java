/*
 * Holds one table cell, either a page element or wrapped text, and renders it inside its parent
 * table. Style values such as padding, font, colours and alignment are resolved at use time in the
 * order cell, then row, then table, with NaN or null meaning "unset here". Layout runs
 * computeWidth, then calculateHeight, which reads the width; drawing runs drawContent first, which
 * caches the spanned height, then drawPlain or drawTagged. Every draw method advances the render
 * context's X cursor by the cell width. Setters that change size flag the parent table dirty so
 * widths and heights are recomputed lazily.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Artifact;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.StandardTagType;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagOptions;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents a cell within a {@link Row}.
 */
public class Cell {

    // ---- String constants ----
    private static final String[] messages;

    static {
        // The two loops store their entries in consecutive indexes; the second loop continues at
        // the index where the first stopped.
        String[] decoded = new String[5];
        int secondStart = -1;
        char length = '\u001a';
        int start = -1;
        int index = 0;
        int nextIndex;
        // Each packed entry is preceded by its length character.
        while (true) {
            start++;
            int end = length + start;
            String value = decodeString(25,
                    toDecodingChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 177) {
                break;
            }
            length = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = 'L';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String value = decodeString(66,
                    toDecodingChars(""
                    .substring(secondStart, end)));
            int following = nextIndex + 1;
            decoded[nextIndex] = value;
            if (end >= 163) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        messages = decoded;
    }

    /**
     * XORs each char with key XOR a seven-step repeating value chosen by position modulo 7, then
     * returns the interned string.
     */
    private static String decodeString(int key, char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            int idx = i % 7;
            int k;
            switch (idx) {
                case 0: k = 5; break;
                case 1: k = 2; break;
                case 2: k = 98; break;
                case 3: k = 68; break;
                case 4: k = 36; break;
                case 5: k = 73; break;
                default: k = 64; break;
            }
            chars[i] ^= (key ^ k);
        }
        return new String(chars).intern();
    }

    private static char[] toDecodingChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) chars[0] ^= '@';
        return chars;
    }

    // ---- Fields ----
    private Row _row;
    /**
     * Content is either this element or _textlines; both may be set, and drawing handles each
     * independently.
     */
    private PageElement _element = null;
    private TextLineList _textlines = null;
    private Color _backgroundColor = null;
    private Color _textColor = null;
    private Font _font = null;
    /**
     * NaN means "inherit from row, then table"; see resolveFontSize.
     */
    private float _fontSize = Float.NaN;
    /**
     * NaN means inherit; setPadding clamps negatives to zero but stores NaN as is, which restores
     * inheritance.
     */
    private float _padding = Float.NaN;
    private int _columnIndex;
    private int _rowIndex;
    private int _columnSpan;
    private int _rowSpan;
    /**
     * Sum of spanned column widths, written by computeWidth and read by calculateHeight and the
     * draw methods.
     */
    private float _width;
    /**
     * Height of all spanned rows, refreshed by drawContent; drawPlain and drawTagged use the value
     * it leaves, so drawContent must run first for the same cell.
     */
    private float _spanHeight;
    /**
     * Cached content height from the last calculateHeight(true) call.
     */
    private float _height;
    private boolean _rightToLeft = false;
    private boolean _underline = false;
    private CellVAlign _vAlign = CellVAlign.INHERIT;
    private CellAlign _align = CellAlign.INHERIT;
    /**
     * Order given to every structure element this cell creates in drawTagged.
     */
    private int _tagOrder = 0;
    /**
     * The taggable element's own tag, captured on the first tagged draw.
     */
    private Tag _structTag = null;
    /**
     * Either a structure element reused across draws or a non-structure tag that drawTagged treats
     * as an Artifact.
     */
    private Tag _tag;
    /**
     * Set after the first tagged draw; a later draw of the same cell in a tagged row marks its
     * text as repeated.
     */
    private boolean _drawn = false;

    // ---- Constructors ----

    Cell(final Row row, final PageElement pageElem, final int columnSpan, final int rowSpan) {
        _row = row;
        _element = pageElem;
        _columnSpan = columnSpan;
        _rowSpan = rowSpan;
    }

    Cell(final Row row, final String text, final Font font, final float fontSize,
         final Color textColor, final Color backgroundColor, final int columnSpan, final int rowSpan) {
        _row = row;
        _columnSpan = columnSpan;
        _rowSpan = rowSpan;
        _font = font;
        _fontSize = fontSize;
        _textColor = textColor;
        _backgroundColor = backgroundColor;
        // The text is first laid out with Helvetica, width 100 and size 12; calculateHeight and
        // the draw methods reapply the resolved font, size and width before measuring or drawing.
        _textlines = Font.getHelvetica().getTextLines(text.toCharArray(), 100.0F, 12.0F);
    }

    // ---- Internal methods ----

    protected void placeholder(final long l) {
    }

    /**
     * With revert false the cached height is returned unchanged. Otherwise the height is the
     * larger of element height plus twice the padding and text height plus twice the padding. For
     * example, padding 2 with a 30-high IArea and text needing 20 gives max(34, 24) = 34. An
     * element that is not an IArea contributes nothing.
     */
    float calculateHeight(final boolean revert) {
        if (revert) {
            final float padding = resolvePadding();
            float height = 0.0F;

            if ((_element != null) && (_element instanceof IArea)) {
                height = padding * 2.0F + ((IArea) _element).getHeight();
            }

            float actualHeight = 0.0F;

            if (_textlines != null) {
                _textlines.setFont(resolveFont());
                _textlines.setFontSize(resolveFontSize());
                // Text wraps inside the padded width, so computeWidth must have run before this
                // call.
                _textlines.setWidth(_width - (2.0F * padding));
                actualHeight = (2.0F * padding) + _textlines.getRequiredHeight(0);
            }

            if (actualHeight >= height) {
                height = actualHeight;
            }

            _height = height;
        }
        return _height;
    }

    /**
     * Sums the widths of the spanned columns, stopping at the table's last column. With widths 50,
     * 60, 70, 80, index 1 and span 3 give 60 + 70 + 80 = 210; index 3 and span 3 give only 80.
     */
    void computeWidth() {
        final float width;

        if (_columnSpan == 1) {
            width = _row.getParentTable().columns.getColumn(_columnIndex).getWidth();
        }
        else {
            float columnWidth = 0.0F;
            for (int i = _columnIndex; (i < _columnIndex + _columnSpan) && (i < _row.getParentTable().columns.size()); ++i) {
                columnWidth += _row.getParentTable().columns.getColumn(i).getWidth();
            }

            width = columnWidth;
        }

        _width = width;
    }

    /**
     * Paints the cell rectangle before its content. Border and background give fill plus stroke; a
     * border alone gives a stroke; a background alone gives a fill. With no border width and no
     * background nothing is painted, but _spanHeight is still refreshed and X still advances.
     */
    void drawContent(final RenderContext renderContext, final int i) {
        final Color backgroundColor = resolveBackgroundColor();

        _spanHeight = computeSpanHeight();

        boolean mustDraw = false;
        boolean isRect = false;

        final float lineWidth = renderContext.getTableStyle().getBorder().width;

        if ((lineWidth > 0.0F) || (backgroundColor != null)) {
            renderContext.getWriter().setGraphicsMode();

            if ((lineWidth > 0.0F) && (backgroundColor != null)) {
                renderContext.getWriter().setLineWidth(lineWidth);
                renderContext.getWriter().setLineStyle(LineStyle.getSolid());
                mustDraw = true;
                isRect = true;
            }
            else if ((lineWidth > 0.0F) && (backgroundColor == null)) {
                renderContext.getWriter().setLineWidth(lineWidth);
                renderContext.getWriter().setLineStyle(LineStyle.getSolid());
                mustDraw = false;
                isRect = true;
            }
            else {
                mustDraw = true;
                isRect = false;
            }

            // mustDraw: fill the background, isRect: stroke the border
            if (mustDraw) {
                renderContext.getWriter().setFillColor(backgroundColor);
            }

            renderContext.getWriter().setStrokeColor(renderContext.getTableStyle().getBorder().color);
            renderContext.getWriter().write_re(renderContext.getX(), renderContext.getY(), _width, _spanHeight);

            if (mustDraw) {
                if (isRect) {
                    renderContext.getWriter().write_b_();
                }
                else {
                    renderContext.getWriter().write_f();
                }
            }
            else {
                renderContext.getWriter().write_s_();
            }
        }

        // Moves the cursor to the left edge of the next cell in the row.
        renderContext.setX(renderContext.getX() + _width);
    }

    /**
     * Draws the element and then the text without any structure tagging.
     */
    void drawPlain(final RenderContext renderContext, final int i) {
        final float padding = resolvePadding();

        if (_element != null) {
            float width;
            float height;
            float x;
            float y;

            // An element without its own size is stretched to fill the padded span box.
            if (!(_element instanceof IArea)) {
                width = _width - (2.0F * padding);
                height = (_spanHeight - (2.0F * padding));
                x = (renderContext.getX() + padding);
                y = (renderContext.getY() + padding);
            }
            else {
                final IArea iArea = (IArea) _element;
                width = iArea.getWidth();
                height = iArea.getHeight();
                // Horizontal alignment
                switch (resolveTextAlign().getValue()) {
                    case 2: // center
                        // Centring ignores padding: with width 100 and an element 40 wide, x is
                        // offset by 30.
                        x = (renderContext.getX() + (_width - width) / 2.0F);
                        break;
                    case 3: // right
                        // With width 100, padding 5 and an element 40 wide, the element starts at
                        // offset 55.
                        x = (renderContext.getX() + (_width - padding - width));
                        break;
                    default:
                        x = (renderContext.getX() + padding);
                        break;
                }
                // Vertical alignment
                switch (resolveVAlign().getValue()) {
                    case 2: // center
                        y = (renderContext.getY() + (_spanHeight - height) / 2.0F);
                        break;
                    case 3: // bottom
                        y = (renderContext.getY() + (_spanHeight - padding - height));
                        break;
                    default:
                        y = (renderContext.getY() + padding);
                        break;
                }
            }
            // The shift and size apply only while this element draws; resetDimensions restores the
            // writer afterwards.
            renderContext.getWriter().setDimensionsShift(x, y, width, height);
            _element.draw(renderContext.getWriter());
            renderContext.getWriter().resetDimensions();
        }

        if (_textlines != null) {
            renderContext.getWriter().setTextMode();
            _textlines.setFont(resolveFont());
            _textlines.setFontSize(resolveFontSize());

            switch (resolveVAlign().getValue()) {
                case 2: // center
                    // Centres the text block vertically, so a span of 50 with text needing 20
                    // starts the text at offset 15; padding is not added here.
                    float textHeightHalf = _spanHeight / 2.0F - _textlines.getRequiredHeight(0) / 2.0F;

                    _textlines.draw(renderContext.getWriter(), renderContext.getX() + padding,
                            renderContext.getY() + textHeightHalf, resolveTextAlign(),
                            resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false);
                    break;
                case 3: // bottom
                    // Bottom-aligned text ends one padding above the bottom: span 50, text 20 and
                    // padding 4 give offset 26.
                    float textHeightBottom = _spanHeight - _textlines.getRequiredHeight(0) - padding;
                    _textlines.draw(renderContext.getWriter(), renderContext.getX() + padding,
                            renderContext.getY() + textHeightBottom, resolveTextAlign(),
                            resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false);
                    break;
                default:
                    // Text always starts one padding in from the left; horizontal alignment is
                    // applied inside the text lines by resolveTextAlign.
                    _textlines.draw(renderContext.getWriter(), renderContext.getX() + padding,
                            renderContext.getY() + padding, resolveTextAlign(),
                            resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false);
                    break;
            }
        }

        renderContext.setX(renderContext.getX() + _width);
    }

    /**
     * Like drawPlain, but also builds the tagged-structure entries for the cell, its element and
     * its text when the document is tagged. A non-structure _tag makes the cell content an
     * artifact instead.
     */
    void drawTagged(final RenderContext renderContext, final int i, final StructureElement parent) {
        if ((_structTag == null) &&
                (_element != null) && (_element.isTaggable())) {
            // Captured once so later draws keep using the element's original tag even after it is
            // cleared below.
            _structTag = ((TaggablePageElement) _element).getTag();
        }

        final PageWriter pageWriter = renderContext.getWriter();
        StructureElement structureElement = null;
        StructureElement structLast = null;

        if (pageWriter.getDocument().getTag() != null) {
            if (_tag == null) {
                StandardTagType dataType;
                // A cell becomes a data cell only when the table tags cells as data and header
                // rows have passed; otherwise it is a header cell.
                if ((_row.getParentTable().tagCellsAsData) && (_row.getParentTable().pastHeaderRows)) {
                    dataType = TagType.getTableDataCell();
                }
                else {
                    dataType = TagType.getTableHeader();
                }
                structLast = new StructureElement(dataType, true);
                structLast.setPending(false);
                structLast.setParent(parent);
                structLast.setOrder(_tagOrder);
                pageWriter.getDocument().getStructureTree().register(structLast);
                structLast.attachCell(renderContext, this, false);
                // The new element is kept for reuse only in tagged rows; in other rows a fresh
                // cell element is created on each draw.
                if (_row.getTag() != null) {
                    _tag = structLast;
                }
            }
            else if (_tag.isStructureElement()) {
                structLast = (StructureElement) _tag;
                // An element already written is not registered again; one not yet written gets
                // this parent only if it has none.
                if (!structLast.isWritten()) {
                    if (structLast.getParent() == null) {
                        structLast.setParent(parent);
                    }
                    pageWriter.getDocument().getStructureTree().register(structLast);
                    structLast.attachCell(renderContext, this, false);
                }
            }

            // When _tag is a non-structure tag, structLast is null and neither element branch
            // runs.
            if ((_element != null) &&
                    (_element.isTaggable()) &&
                    ((_tag == null) ||
                            (_tag.isStructureElement()))) {
                boolean headerCell = true;

                if ((_row.getParentTable().tagCellsAsData) &&
                        (_row.getParentTable().pastHeaderRows)) {
                    headerCell = false;
                }
                // An element whose _structTag is already in the structure tree's map is not
                // applied again.
                if (_structTag == null) {
                    ((TaggablePageElement) _element).applyStructure(structLast, headerCell, null, _drawn);
                }
                else if ((_structTag.isStructureElement()) &&
                        (!pageWriter.getDocument().getStructureTree().getElementMap().containsKey(_structTag))) {
                    ((TaggablePageElement) _element).applyStructure(structLast, headerCell,
                            (StructureElement) _structTag, _drawn);
                }
            }
            else if (_element instanceof Group) {
                for (int j = 0; j < ((Group) _element).elements().size(); j++) {
                    final PageElement pageElement = ((Group) _element).getPageElement(j);

                    if ((pageElement.isTaggable()) &&
                            ((_tag == null) ||
                                    (_tag.isStructureElement()))) {
                        boolean tableCell = true;

                        if ((_row.getParentTable().tagCellsAsData) &&
                                (_row.getParentTable().pastHeaderRows)) {
                            tableCell = false;
                        }
                        ((TaggablePageElement) pageElement).applyStructure(structLast, tableCell, null, _drawn);
                    }
                }
            }
        }

        final float padding = resolvePadding();
        TagOptions tag = null;

        if (_element != null) {
            float width;
            float height;
            float x;
            float y;

            if (!(_element instanceof IArea)) {
                x = (renderContext.getX() + padding);
                y = (renderContext.getY() + padding);
                height = _spanHeight - 2.0F * padding;
                width = _width - 2.0F * padding;
            }
            else {
                final IArea iArea = (IArea) _element;
                height = iArea.getHeight();
                width = iArea.getWidth();
                // Horizontal alignment
                switch (resolveTextAlign().getValue()) {
                    case 2: // center
                        x = (renderContext.getX() + (_width - width) / 2.0F);
                        break;
                    case 3: // right
                        x = (renderContext.getX() + (_width - padding - width));
                        break;
                    default:
                        x = (renderContext.getX() + padding);
                        break;
                }
                // Vertical alignment
                switch (resolveVAlign().getValue()) {
                    case 2: // center
                        y = (renderContext.getY() + (_spanHeight - height) / 2.0F);
                        break;
                    case 3: // bottom
                        y = (renderContext.getY() + (_spanHeight - padding - height));
                        break;
                    default:
                        y = (renderContext.getY() + padding);
                        break;
                }
            }
            renderContext.getWriter().setDimensionsShift(x, y, width, height);
            // For an artifact cell the document tag is saved and cleared so the element draws
            // untagged; it is restored after the text.
            if ((renderContext.getWriter().getDocument().getTag() != null) && (_tag != null) && (!_tag.isStructureElement())) {
                renderContext.getWriter().setTextMode();
                ((Artifact) getTag()).begin(pageWriter, null, null, this, renderContext);
                tag = pageWriter.getDocument().getTag();
                pageWriter.getDocument().setTag(null);
            }
            _element.draw(renderContext.getWriter());

            // Clears the element's tag after drawing so a later draw builds its structure again;
            // this happens only when no tag was captured in _structTag.
            if ((_structTag == null) && (_element.isTaggable())) {
                ((TaggablePageElement) _element).setTag(null);
            }
            else if ((_element instanceof Group)) {
                for (int k = 0; k < ((Group) _element).elements().size(); k++) {
                    PageElement pageElement1 = ((Group) _element).getPageElement(k);

                    if (pageElement1.isTaggable()) {
                        ((TaggablePageElement) pageElement1).setTag(null);
                    }
                }
            }

            renderContext.getWriter().resetDimensions();
        }

        if (_textlines != null) {
            renderContext.getWriter().setTextMode();

            // If the element branch already cleared the document tag, this check fails, so the
            // artifact begins only once per draw.
            if ((renderContext.getWriter().getDocument().getTag() != null) &&
                    (_tag != null) &&
                    (!_tag.isStructureElement())) {
                ((Artifact) getTag()).begin(pageWriter, null, null, this, renderContext);
                tag = pageWriter.getDocument().getTag();
                pageWriter.getDocument().setTag(null);
            }

            AttributeTypeList attributeObjects = null;

            // Runs only when tagging is active and the cell is not an artifact, since the artifact
            // path cleared the document tag.
            if (pageWriter.getDocument().getTag() != null) {
                if ((_drawn) &&
                        (_row.getTag() != null)) {
                    // Text repeated on a later page is marked as an artifact
                    Artifact.markRepeated(pageWriter);
                }
                else if (_textlines.needsLayoutAttributes()) {

                    StandardTagType dataType = TagType.getParagraph();
                    structureElement = new StructureElement(dataType, true);
                    structureElement.setPending(false);

                    AttributeObject object = new AttributeObject(AttributeOwner.LAYOUT);
                    attributeObjects = new AttributeTypeList(1);
                    attributeObjects.add(object);

                    final AttributeObject attributeObject2 = new AttributeObject(object.getOwner());
                    attributeObject2.fillFromCell(renderContext, this, true);
                    structureElement.getAttributeLists().add(attributeObject2);

                    structureElement.setOrder(_tagOrder);
                    structureElement.setParent(structLast);
                }
                else {

                    // Otherwise a plain paragraph under the cell element takes the text directly.
                    StandardTagType dataType = TagType.getParagraph();
                    final StructureElement paragraphElement = new StructureElement(dataType, true);
                    paragraphElement.setPending(false);
                    paragraphElement.setOrder(_tagOrder);
                    paragraphElement.setParent(structLast);
                    paragraphElement.attachText(renderContext, this);
                }
            }

            _textlines.setFont(resolveFont());
            _textlines.setFontSize(resolveFontSize());

            switch (resolveVAlign().getValue()) {
                case 3: // bottom
                    float textOffset = _spanHeight - _textlines.getRequiredHeight(0) - padding;
                    // structureElement and attributeObjects stay null unless the layout-attribute
                    // branch ran.
                    _textlines.drawTagged(renderContext.getWriter(), renderContext.getX() + padding, renderContext.getY() + textOffset, resolveTextAlign(), resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false, structureElement, attributeObjects, null);
                    break;
                case 2: // center
                    float height_1 = _spanHeight / 2.0F - _textlines.getRequiredHeight(0) / 2.0F;
                    _textlines.drawTagged(renderContext.getWriter(), renderContext.getX() + padding, renderContext.getY() + height_1, resolveTextAlign(), resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false, structureElement, attributeObjects, null);
                    break;
                default:
                    _textlines.drawTagged(renderContext.getWriter(), renderContext.getX() + padding, renderContext.getY() + padding, resolveTextAlign(), resolveTextColor(), null, 0.0F, _underline, _rightToLeft, false, structureElement, attributeObjects, null);
                    break;
            }

            // Closes the marked content opened for the text, but only while tagging is active.
            if (pageWriter.getDocument().getTag() != null) {
                pageWriter.endMarkedContent();
            }
        }

        renderContext.setX(renderContext.getX() + _width);

        // Marks the cell as drawn so repeated draws of a tagged row produce artifacts.
        _drawn = true;

        // Ends the artifact and puts back the document tag saved before drawing.
        if ((tag != null) && (_tag != null) && (!_tag.isStructureElement())) {
            Tag.endArtifact(renderContext.getWriter());
            renderContext.getWriter().getDocument().setTag(tag);
        }
    }

    // ---- private helper methods ----

    // Height of all rows this cell spans.
    private float computeSpanHeight() {
        // Spanned rows past the end of the table are skipped. With row heights 20, 30, 40 and
        // _rowIndex 1, span 3 gives 30 + 40 = 70.
        if (_rowSpan == 1) {
            return _row.getComputedHeight();
        }
        float totalHeight = 0.0F;
        for (int i = _rowIndex; i < _rowIndex + _rowSpan; i++) {
            if (i < _row.getParentTable().rows.size()) {
                totalHeight += _row.getParentTable().rows.getRow(i).getComputedHeight();
            }
        }
        return totalHeight;
    }

    /**
     * NaN at cell and row level falls back to the table's padding; a padding of 0 counts as set
     * and stops the fallback.
     */
    private float resolvePadding() {
        if (!Float.isNaN(_padding)) {
            return _padding;
        }
        if (!Float.isNaN(_row.getPadding())) {
            return _row.getPadding();
        }
        return _row.getParentTable().padding;
    }

    /**
     * Same cascade as padding: cell, then row, then table, with NaN meaning unset.
     */
    private float resolveFontSize() {
        if (!Float.isNaN(_fontSize)) {
            return _fontSize;
        }
        if (!Float.isNaN(_row.getFontSize())) {
            return _row.getFontSize();
        }
        return _row.getParentTable().fontSize;
    }

    /**
     * A null font falls back to the row's font, then to the table's font.
     */
    private Font resolveFont() {
        if (_font != null) {
            return _font;
        }
        if (_row.getFont() != null) {
            return _row.getFont();
        }
        return _row.getParentTable().font;
    }

    /**
     * A null result means no background, so drawContent skips the fill.
     */
    private Color resolveBackgroundColor() {
        if (_backgroundColor != null) {
            return _backgroundColor;
        }
        if (_row.getBackgroundColor() != null) {
            return _row.getBackgroundColor();
        }
        if (_row.getParentTable().backgroundColor != null) {
            return _row.getParentTable().backgroundColor;
        }
        return null;
    }

    /**
     * A null result is passed as is to the text drawing calls.
     */
    private Color resolveTextColor() {
        if (_textColor != null) {
            return _textColor;
        }
        if (_row.getTextColor() != null) {
            return _row.getTextColor();
        }
        if (_row.getParentTable().textColor != null) {
            return _row.getParentTable().textColor;
        }
        return null;
    }

    /**
     * A cell value of 0 (inherit) defers to the row; a cell value outside 0 to 5 goes straight to
     * the table alignment. The row step maps the same codes, and anything else, including its own
     * inherit, falls back to the table.
     */
    private TextAlign resolveTextAlign() {
        switch (_align.getValue()) {
            case 0: // inherit
                break;
            case 2:
                return TextAlign.CENTER;
            case 5:
                return TextAlign.FULL_JUSTIFY;
            case 4:
                return TextAlign.JUSTIFY;
            case 1:
                return TextAlign.LEFT;
            case 3:
                return TextAlign.RIGHT;
            default:
                return _row.getParentTable().align;
        }
        switch (_row.getAlign().getValue()) {
            case 2:
                return TextAlign.CENTER;
            case 5:
                return TextAlign.FULL_JUSTIFY;
            case 4:
                return TextAlign.JUSTIFY;
            case 1:
                return TextAlign.LEFT;
            case 3:
                return TextAlign.RIGHT;
        }
        return _row.getParentTable().align;
    }

    /**
     * Same cascade as resolveTextAlign, with codes 1 to 3 for top, centre and bottom.
     */
    private VAlign resolveVAlign() {
        switch (_vAlign.getValue()) {
            case 0: // inherit
                break;
            case 3:
                return VAlign.BOTTOM;
            case 2:
                return VAlign.CENTER;
            case 1:
                return VAlign.TOP;
            default:
                return _row.getParentTable().vAlign;
        }
        switch (_row.getVAlign().getValue()) {
            case 3:
                return VAlign.BOTTOM;
            case 2:
                return VAlign.CENTER;
            case 1:
                return VAlign.TOP;
        }
        return _row.getParentTable().vAlign;
    }

    // ---- Public API ----

    public CellAlign getAlign() {
        switch (resolveTextAlign().getValue()) {
            case 2:
                return CellAlign.CENTER;
            case 5:
                return CellAlign.FULLJUSTIFY;
            case 4:
                return CellAlign.JUSTIFY;
            case 1:
                return CellAlign.LEFT;
            case 3:
                return CellAlign.RIGHT;
            default:
                return null;
        }
    }

    /**
     * The text getters throw a TableException when the cell holds only an element and has no text
     * lines.
     */
    public boolean getAutoLeading() {
        if (_textlines != null) {
            return _textlines.getAutoLeading();
        }
        throw new TableException(messages[2]);
    }

    public Color getBackgroundColor() {
        return resolveBackgroundColor();
    }

    public int getColumnIndex() {
        // Runs the table's pending width update before reading the index.
        if (_row.getParentTable().widthsDirty) {
            _row.getParentTable().updateWidths();
        }
        return _columnIndex;
    }

    public int getColumnSpan() {
        return _columnSpan;
    }

    public PageElement getElement() {
        return _element;
    }

    public Font getFont() {
        return resolveFont();
    }

    public float getFontSize() {
        return resolveFontSize();
    }

    /**
     * Widths are brought up to date before heights because calculateHeight wraps text to the
     * current width.
     */
    public float getHeight() {
        if (_row.getParentTable().heightsDirty) {
            if (_row.getParentTable().widthsDirty) {
                _row.getParentTable().updateWidths();
            }
            _row.getParentTable().updateHeights();
        }
        return computeSpanHeight();
    }

    public float getLeading() {
        if (_textlines != null) {
            return _textlines.getLeading();
        }
        throw new TableException(messages[3]);
    }

    public float getPadding() {
        return resolvePadding();
    }

    public float getParagraphIndent() {
        if (_textlines != null) {
            return _textlines.getParagraphIndent();
        }
        throw new TableException(messages[1]);
    }

    public float getParagraphSpacing() {
        if (_textlines != null) {
            return _textlines.getParagraphSpacing();
        }
        throw new TableException(messages[4]);
    }

    public boolean getRightToLeft() {
        return _rightToLeft;
    }

    public Row getRow() {
        return _row;
    }

    public int getRowSpan() {
        return _rowSpan;
    }

    public Tag getTag() {
        return _tag;
    }

    public int getTagOrder() {
        return _tagOrder;
    }

    public String getText() {
        if (_textlines != null) {
            return _textlines.getText();
        }
        throw new TableException(messages[0]);
    }

    public Color getTextColor() {
        return resolveTextColor();
    }

    public boolean getUnderline() {
        return _underline;
    }

    /**
     * Reports the resolved vertical alignment; null for an unmapped table value.
     */
    public CellVAlign getVAlign() {
        switch (resolveVAlign().getValue()) {
            case 3:
                return CellVAlign.BOTTOM;
            case 2:
                return CellVAlign.CENTER;
            case 1:
                return CellVAlign.TOP;
            default:
                return null;
        }
    }

    public float getWidth() {
        if (_row.getParentTable().widthsDirty) {
            _row.getParentTable().updateWidths();
        }
        return _width;
    }

    /**
     * Same value as getColumnIndex, but without the lazy width update.
     */
    int getOriginColumn() {
        return _columnIndex;
    }

    int getOriginRow() {
        return _rowIndex;
    }

    /**
     * Written by package code; computeWidth and computeSpanHeight read these indexes.
     */
    void setColumnIndex(int i) {
        _columnIndex = i;
    }

    void setRowIndex(int i) {
        _rowIndex = i;
    }

    /**
     * Returns the cell's own text line list, so changes to it skip the table's dirty flags.
     */
    public TextLineList getTextLines2() {
        return _textlines;
    }

    /**
     * Alignment, colour, direction and underline setters do not flag the table, since they do not
     * change the cell's size.
     */
    public void setAlign(CellAlign cellAlign) {
        _align = cellAlign;
    }

    /**
     * Text-metric setters write straight to _textlines and flag heights for recomputation.
     */
    public void setAutoLeading(boolean autoLeading) {
        _textlines.setAutoLeading(autoLeading);
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setBackgroundColor(Color color) {
        _backgroundColor = color;
    }

    /**
     * Span changes affect both axes, so widths and heights are both flagged dirty along with
     * spanChanged.
     */
    public void setColumnSpan(int columnSpan) {
        _columnSpan = columnSpan;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().spanChanged = true;
        _row.getParentTable().heightsDirty = true;
        _row.getParentTable().widthsDirty = true;
    }

    public void setElement(PageElement pageElement) {
        _element = pageElement;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    /**
     * Passing null restores inheritance from the row or table.
     */
    public void setFont(Font font) {
        _font = font;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    /**
     * Passing NaN restores inheritance, since resolveFontSize treats NaN as unset.
     */
    public void setFontSize(float fontSize) {
        _fontSize = fontSize;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setLeading(float leading) {
        _textlines.setLeading(leading);
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    /**
     * Zero and negative values become 0, which is an explicit padding that stops inheritance.
     */
    public void setPadding(float padding) {
        if (padding <= 0.0F) {
            padding = 0.0F;
        }
        _padding = padding;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setParagraphIndent(float indent) {
        _textlines.setParagraphIndent(indent);
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setParagraphSpacing(float spacing) {
        _textlines.setParagraphSpacing(spacing);
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setRightToLeft(boolean rightToLeft) {
        _rightToLeft = rightToLeft;
    }

    public void setRowSpan(int rowSpan) {
        _rowSpan = rowSpan;
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().spanChanged = true;
        _row.getParentTable().heightsDirty = true;
        _row.getParentTable().widthsDirty = true;
    }

    /**
     * A structure element here is reused by drawTagged; any other Tag is cast to Artifact there
     * and marks the content as an artifact.
     */
    public void setTag(Tag tag) {
        _tag = tag;
    }

    public void setTagOrder(int order) {
        _tagOrder = order;
    }

    /**
     * Replaces the text in place and flags heights, since new text may wrap to a different number
     * of lines.
     */
    public void setText(String text) {
        _textlines.setText(text);
        _row.getParentTable().layoutChanged = true;
        _row.getParentTable().heightsDirty = true;
    }

    public void setTextColor(Color color) {
        _textColor = color;
    }

    public void setUnderline(boolean underline) {
        _underline = underline;
    }

    public void setVAlign(CellVAlign cellVAlign) {
        _vAlign = cellVAlign;
    }
}
