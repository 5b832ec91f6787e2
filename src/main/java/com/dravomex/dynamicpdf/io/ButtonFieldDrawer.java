/*
 * Builds the PDF appearance content for a push button: a filled background, a border stroked
 * inside the box, a clip region inset by the border width, and a label centred in that region.
 * drawContents picks the appearance from appearanceType (11 normal, 22 down, 33 rollover). In
 * primary mode only that one is drawn; otherwise the switch falls through and draws each later
 * appearance as well. drawBase and drawDownAppearance open a state with write_q_ and set the clip,
 * and drawText closes it with write_Q after writing the text, so text must be drawn after one of
 * them.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.merger.forms.MergedFormFont;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;
import com.dravomex.dynamicpdf.pageelements.forms.PushBehavior;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

public class ButtonFieldDrawer extends FormFieldDrawer {
    /**
     * Same object given to the superclass, kept typed as ButtonField so label, behavior, font and
     * font-size accessors need no cast.
     */
    private ButtonField buttonField;
    /**
     * Appearance code read by drawContents: 11, 22 or 33; any other value makes drawContents draw
     * nothing.
     */
    private int appearanceType;

    public ButtonFieldDrawer(ButtonField buttonField, float f, float f2, int i, DocumentWriter documentWriter, FieldContext fieldContext) {
        super(buttonField, f, f2, documentWriter, fieldContext);
        this.buttonField = buttonField;
        this.appearanceType = i;
    }

    /**
     * Relies on drawBase leaving the clip state open so that drawText's closing write_Q pairs with
     * it.
     */
    private void drawNormalAppearance() {
        drawBase();
        if (buttonField.getLabel() != null) {
            drawText(buttonField.getLabel().toCharArray());
        }
    }

    private void drawDownAppearance() {
        boolean primary = isPrimaryMode();
        // With no border style a width of 1.0 is used, so the clip below still shrinks the box by
        // one unit per side.
        float borderWidth = this.buttonField.getBorderStyle() != null ? this.buttonField.getBorderStyle().getBorderWidth() : 1.0f;
        // Without a background colour the down state is filled with gray 1.0; outside primary mode
        // gray 1.0 is also written after the background colour's fill setting.
        if (this.buttonField.getBackgroundColor() != null) {
            this.buttonField.getBackgroundColor().drawFill(this);
            if (!primary) {
                write_g_(new Grayscale(1.0f));
            }
        } else {
            write_g_(new Grayscale(1.0f));
        }
        write_re(0.0f, 0.0f, width, height);
        write_f();
        if (this.buttonField.getBorderColor() != null) {
            this.buttonField.getBorderColor().drawStroke(this);
        }
        if (this.buttonField.getBorderStyle() != null) {
            super.drawBorderStyle(this.buttonField.getBorderStyle());
            // For border type 85 the path from drawBorderStyle is stroked directly, and only
            // outside primary mode is the inset rectangle stroked as well.
            if (this.buttonField.getBorderStyle().getType() == 85) {
                write_s_();
                if (!primary) {
                    write_re(borderWidth / 2.0f, borderWidth / 2.0f, width - borderWidth, height - borderWidth);
                    write_s_();
                }
            } else {
                // Inset by half the border width so the stroke lies inside the box: width 100,
                // height 20, border 2 gives a rectangle at (1, 1) sized 98 x 18.
                write_re(borderWidth / 2.0f, borderWidth / 2.0f, width - borderWidth, height - borderWidth);
                write_s_();
            }
        }
        write_q_();
        // Clip to the area inside the border, e.g. (2, 2) sized 96 x 16 for the box above, so the
        // label cannot paint over the border.
        write_re(borderWidth, borderWidth, width - (2.0f * borderWidth), height - (2.0f * borderWidth));
        write_W();
        write_n();
        write_cm(1.0f, -1.0f);
        // The behavior must be a PushBehavior here, otherwise the cast throws ClassCastException.
        String downLabel = ((PushBehavior) this.buttonField.getBehavior()).getDownLabel();
        if (downLabel != null) {
            drawText(downLabel.toCharArray());
            // In primary mode a down label replaces the normal label; otherwise the normal label
            // is drawn too.
            if (primary) {
                return;
            }
        }
        if (this.buttonField.getLabel() != null) {
            drawText(this.buttonField.getLabel().toCharArray());
        }
    }

    private void drawRolloverAppearance() {
        drawBase();
        // The rollover label must be non-null, since toCharArray is called on it without a check.
        drawText(((PushBehavior) this.buttonField.getBehavior()).getRolloverLabel().toCharArray());
    }

    /**
     * Shared background, border and clip steps for the normal and rollover states; unlike the down
     * state, no fill is written when no background colour is set.
     */
    private void drawBase() {
        boolean primary = isPrimaryMode();
        float borderWidth = this.buttonField.getBorderStyle() != null ? this.buttonField.getBorderStyle().getBorderWidth() : 1.0f;
        if (getField().getBackgroundColor() != null) {
            getField().getBackgroundColor().drawFill(this);
            write_re(0.0f, 0.0f, width, height);
            write_f();
        }
        if (getField().getBorderColor() != null) {
            getField().getBorderColor().drawStroke(this);
        }
        if (getField().getBorderStyle() != null) {
            super.drawBorderStyle(getField().getBorderStyle());
            if (getField().getBorderStyle().getType() == 85) {
                write_s_();
                if (!primary) {
                    write_re(borderWidth / 2.0f, borderWidth / 2.0f, width - borderWidth, height - borderWidth);
                    write_s_();
                }
            } else {
                write_re(borderWidth / 2.0f, borderWidth / 2.0f, width - borderWidth, height - borderWidth);
                write_s_();
            }
        }
        // Opens the state that drawText closes with write_Q.
        write_q_();
        write_re(borderWidth, borderWidth, width - (2.0f * borderWidth), height - (2.0f * borderWidth));
        write_W();
        write_n();
    }

    // Searches for the largest font size whose text width and leading fit the given box.
    private float fitFontSize(char[] cArr, Font font, float f, float f2) {
        boolean secondary = isSecondaryMode();
        BorderStyle borderStyle = this.buttonField.getBorderStyle();
        float size = 1.0f;
        // For border types 66 and 73 the box shrinks by twice the padding, or by 2 when padding is
        // 0.
        if (borderStyle != null && (this.buttonField.getBorderStyle().getType() == 66 || this.buttonField.getBorderStyle().getType() == 73)) {
            float inset = (getPadding() == 0 ? 1.0f : getPadding()) * 2.0f;
            f -= inset;
            f2 -= inset;
        }
        boolean searching = true;
        float step = 5.0f;
        // Height is cut to 75% unless the font is a flagged OpenTypeFont or a MergedFormFont.
        if ((!(font instanceof OpenTypeFont) || !((OpenTypeFont) font).getFontData().getHeader().isFlagged()) && !(font instanceof MergedFormFont)) {
            f2 *= 0.75f;
        }
        // Outside secondary mode: grow by step while the text fits; on a miss, back off one step
        // and halve it; stop after the miss at step 0.01 or less. E.g. sizes 1, 6 and 11 fit and
        // 16 does not, so size returns to 11, step becomes 2.5 and 13.5 is tried next.
        while (searching && size < 1600.0f) {
            float textWidth = font.getTextWidth(cArr, size);
            float defaultLeading = font.getDefaultLeading(size);
            // Both tests are strict, so text exactly as wide as the box counts as not fitting.
            if (!(textWidth < f) || !(defaultLeading < f2)) {
                if (step <= 0.01f) {
                    size -= step;
                    searching = false;
                    if (!secondary) {
                        continue;
                    }
                }
                size -= step;
                step /= 2.0f;
                if (!secondary) {
                    continue;
                }
            }
            size += step;
            if (secondary) {
                break;
            }
        }
        // Very small or empty boxes still get a size of at least 4.
        if (size < 4.0f) {
            size = 4.0f;
        }
        return size;
    }

    private void drawText(char[] cArr) {
        float f = this.height;
        float f2 = this.width;
        // Vertical centring uses the height less 4.
        float f3 = this.height - 4.0f;
        Font font = this.buttonField.getFont();
        float fontSize = this.buttonField.getFontSize();
        if (super.getPadding() != 0) {
            super.getPadding();
        }
        // A font size of zero or less means auto-size to the box less padding on each side.
        if (fontSize <= 0.0f) {
            fontSize = fitFontSize(cArr, font, this.width - (((float) getPadding()) * 2.0f), this.height - (((float) getPadding()) * 2.0f));
        }
        setTextMode(true);
        useFont(font);
        write_BT();
        write_Tf(font, fontSize);
        // The field's text colour must be set, as drawFill is called on it without a null check.
        getField().getTextColor().drawFill(this);
        // Centres horizontally: width 100 and text width 40 put x at 30; y is half of (height - 4)
        // plus the font's descender at this size.
        write_Td_((f2 / 2.0f) - (font.getTextWidth(cArr, fontSize) / 2.0f), (f3 / 2.0f) + font.getDescender(fontSize));
        write_Tj_(cArr, false);
        write_ET();
        // Closes the state opened by write_q_ in drawBase or drawDownAppearance.
        write_Q();
    }

    /**
     * Only for a ButtonField field; the fall-through order normal, down, rollover applies only
     * outside primary mode.
     */
    public void drawContents() {
        boolean primary = isPrimaryMode();
        if (super.getField() instanceof ButtonField) {
            switch (this.appearanceType) {
                case 11:
                    drawNormalAppearance();
                    if (primary) {
                        return;
                    }
                    // falls through
                case 22:
                    drawDownAppearance();
                    if (primary) {
                        return;
                    }
                    // falls through
                case 33:
                    drawRolloverAppearance();
                    return;
                default:
                    return;
            }
        }
    }
}
