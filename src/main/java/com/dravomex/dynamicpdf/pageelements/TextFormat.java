/*
 * Holds per-cell text settings in which each unset value means "take the table's". Floats use NaN,
 * objects use null, and the flags use INHERIT. The setters store any value as given, so passing
 * the unset value puts a setting back to inheriting.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

// the text format of a table's cells; NaN, null and INHERIT leave a value to the table
public class TextFormat {
	/**
	 * For align and vAlign, null is the unset value.
	 */
	private TextAlign align;
	private InheritableBoolean autoLeading = InheritableBoolean.INHERIT;
	private Color backgroundColor;
	private Font font;
	/**
	 * NaN never equals itself, so test these floats with Float.isNaN rather than ==.
	 */
	private float fontSize = Float.NaN;
	private float leading = Float.NaN;
	private float paragraphIndent = Float.NaN;
	private float paragraphSpacing = Float.NaN;
	private InheritableBoolean rightToLeft = InheritableBoolean.INHERIT;
	private Color textColor;
	private InheritableBoolean underline = InheritableBoolean.INHERIT;
	private VAlign vAlign;

	public TextAlign getAlign() {
		return align;
	}

	public void setAlign(TextAlign align) {
		this.align = align;
	}

	public InheritableBoolean getAutoLeading() {
		return autoLeading;
	}

	public void setAutoLeading(InheritableBoolean autoLeading) {
		this.autoLeading = autoLeading;
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public float getLeading() {
		return leading;
	}

	public void setLeading(float leading) {
		this.leading = leading;
	}

	public float getParagraphIndent() {
		return paragraphIndent;
	}

	public void setParagraphIndent(float paragraphIndent) {
		this.paragraphIndent = paragraphIndent;
	}

	public float getParagraphSpacing() {
		return paragraphSpacing;
	}

	public void setParagraphSpacing(float paragraphSpacing) {
		this.paragraphSpacing = paragraphSpacing;
	}

	public InheritableBoolean getRightToLeft() {
		return rightToLeft;
	}

	public void setRightToLeft(InheritableBoolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public InheritableBoolean getUnderline() {
		return underline;
	}

	public void setUnderline(InheritableBoolean underline) {
		this.underline = underline;
	}

	public VAlign getVAlign() {
		return vAlign;
	}

	public void setVAlign(VAlign vAlign) {
		this.vAlign = vAlign;
	}
}
