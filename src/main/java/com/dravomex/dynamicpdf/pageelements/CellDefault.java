/*
 * Holds the table-wide default cell settings: text format, padding and border, each created only
 * when first needed. Getters create a missing TextFormat, CellPadding or Border before reading
 * from it, so reading a default also allocates it. Every setter writes into that object and then
 * clears the owning table's cell array by passing null to setCells. Setters that can change text
 * size, line height or padding also mark the table's layout and widths dirty first.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

public class CellDefault
{

    // Fields
    private TextFormat textFormat;
    /**
     * Null until getPadding creates one or setPadding stores one; peekPadding returns it as is.
     */
    private CellPadding padding;
    /**
     * Null until getBorder creates one; peekBorder returns it as is.
     */
    private Border border;
    /**
     * Receives the invalidation calls after every change, and is handed to each CellPadding and
     * Border this object creates.
     */
    private Table table;

    // Constructors
    CellDefault(Table table) {
        // Only the table is set, so text format, padding and border all start null.
        this.table = table;
    }

    // Instance Methods

    TextFormat getTextFormat() {
        // Does not create the format, so this returns null until some text getter or setter has
        // run.
        return this.textFormat;
    }

    /**
     * Unlike getPadding, this never creates a padding, so the result can be null.
     */
    CellPadding peekPadding() {
        return this.padding;
    }

    Border peekBorder() {
        return this.border;
    }

    /**
     * Every text getter below creates an empty TextFormat first if none exists and returns
     * whatever that new format holds.
     */
    public TextAlign getAlign() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getAlign();
    }

    public InheritableBoolean getAutoLeading() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getAutoLeading();
    }

    public Color getBackgroundColor() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getBackgroundColor();
    }

    /**
     * Creates the border bound to the owning table on the first call and returns that same
     * instance afterwards, so callers change the default border in place.
     */
    public Border getBorder() {
        if (this.border == null) {
            this.border = new Border(this.table);
        }
        return this.border;
    }

    public Font getFont() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getFont();
    }

    public float getFontSize() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getFontSize();
    }

    public float getLeading() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getLeading();
    }

    public CellPadding getPadding() {
        if (this.padding == null) {
            this.padding = new CellPadding(this.table);
        }
        return this.padding;
    }

    public float getParagraphIndent() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getParagraphIndent();
    }

    public float getParagraphSpacing() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getParagraphSpacing();
    }

    public InheritableBoolean getRightToLeft() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getRightToLeft();
    }

    public Color getTextColor() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getTextColor();
    }

    public InheritableBoolean getUnderline() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getUnderline();
    }

    public VAlign getVAlign() {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        return this.textFormat.getVAlign();
    }

    /**
     * Alignment does not change cell size, so only the table's cell array is cleared; layout and
     * widths stay valid.
     */
    public void setAlign(TextAlign newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setAlign(newValue);
        this.table.setCells((TableCell[][])null);
    }

    /**
     * Auto leading can change line height, so layout and widths are marked dirty as well as
     * clearing the cells.
     */
    public void setAutoLeading(InheritableBoolean newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setAutoLeading(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setBackgroundColor(Color newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setBackgroundColor(newValue);
        this.table.setCells((TableCell[][])null);
    }

    public void setFont(Font newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setFont(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setFontSize(float newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setFontSize(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setLeading(float newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setLeading(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    /**
     * Stores the caller's object rather than copying it, then binds it to this table with
     * setTable; padding changes cell size, so layout and widths are marked dirty too.
     */
    public void setPadding(CellPadding newValue) {
        this.padding = newValue;
        this.padding.setTable(this.table);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setParagraphIndent(float newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setParagraphIndent(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setParagraphSpacing(float newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setParagraphSpacing(newValue);
        this.table.setLayoutDirty(true);
        this.table.setWidthsDirty(true);
        this.table.setCells((TableCell[][])null);
    }

    public void setRightToLeft(InheritableBoolean newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setRightToLeft(newValue);
        this.table.setCells((TableCell[][])null);
    }

    public void setTextColor(Color newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setTextColor(newValue);
        this.table.setCells((TableCell[][])null);
    }

    public void setUnderline(InheritableBoolean newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setUnderline(newValue);
        this.table.setCells((TableCell[][])null);
    }

    public void setVAlign(VAlign newValue) {
        if (this.textFormat == null) {
            this.textFormat = new TextFormat();
        }
        this.textFormat.setVAlign(newValue);
        this.table.setCells((TableCell[][])null);
    }

}
