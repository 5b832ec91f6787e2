/*
 * Breaks the characters from start to end into lines for a box and draws them onto a PDF page.
 * setLines runs the subclass's initializeLines once and calculateLines until it reports it is
 * done, then counts the lines whose bottom fits the height. Every setter that changes layout calls
 * reset, so the next draw or height query lays the lines out again. draw places each visible line
 * by alignment and indent, and writes whole lines, or single words when justifying. It then
 * strokes underline and strikethrough over the extents it recorded. The constructors that take a
 * parent copy its text and settings, so another list can carry on the same text in a new box.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

// A text broken into lines that fit a width. The lines are laid out when first asked for, by the
// subclass's calculateLines; a change of text, font, size, width or leading lays them out again.
public abstract class TextLineList {
	/**
	 * The tag name that drawTagged writes before it begins marked content.
	 */
	private static final byte[] PARAGRAPH = { 'P' };
	/**
	 * Held by reference and read in place by getText and draw. The range start..end is inclusive.
	 */
	private char[] textArray;
	private int start;
	private int end;
	private float width;
	private float height;
	private Font font;
	private float fontSize;
	private boolean wordWrap;
	private float paragraphIndent;
	private float paragraphSpacing;
	private float leading;
	private boolean autoLeading = true;
	/**
	 * Passed to initializeLines, so a continuing list can say whether its first line begins a
	 * paragraph.
	 */
	private boolean newParagraph = true;
	private final ArrayList<TextLine> lines = new ArrayList<TextLine>();
	/**
	 * Recomputed on every setLines. Until then, getVisibleLineCount returns the count from the
	 * last layout.
	 */
	private int visibleLineCount;
	private boolean initialized;
	/**
	 * True once calculateLines has returned true. After that, setLines does no more layout until
	 * reset.
	 */
	private boolean finished;

	// end is the index of the last character
	protected TextLineList(char[] textArray, int start, int end, float width, float height, Font font, float fontSize, boolean wordWrap) {
		this(textArray, start, end, width, height, font, fontSize, wordWrap, 0f);
	}

	protected TextLineList(char[] textArray, int start, int end, float width, float height, Font font, float fontSize, boolean wordWrap, float paragraphIndent) {
		this.textArray = textArray;
		this.start = start;
		this.end = end;
		this.width = width;
		this.height = height;
		this.font = font;
		this.fontSize = fontSize;
		this.wordWrap = wordWrap;
		this.paragraphIndent = paragraphIndent;
	}

	// the same text and settings as the parent, laid out afresh
	protected TextLineList(TextLineList parentList) {
		this(parentList.textArray, parentList.start, parentList.end, parentList.width, parentList.height, parentList.font,
				parentList.fontSize, parentList.wordWrap, parentList.paragraphIndent);
		paragraphSpacing = parentList.paragraphSpacing;
		leading = parentList.leading;
		autoLeading = parentList.autoLeading;
		newParagraph = parentList.newParagraph;
	}

	// the rest of the parent's text from start, in a box of the given size
	protected TextLineList(int start, float width, float height, boolean newParagraph, TextLineList parentList) {
		// Copies everything from the parent, then overrides start, box size and newParagraph. end
		// stays the parent's, so this list covers from start to the parent's last character.
		this(parentList);
		this.start = start;
		this.width = width;
		this.height = height;
		this.newParagraph = newParagraph;
	}

	/**
	 * setLines stores the result in finished. While it returns false, the next setLines calls it
	 * again.
	 */
	protected abstract boolean calculateLines(LineMode mode);

	protected abstract void initializeLines(boolean newParagraph);

	public abstract TextLineList getOverflow(float width, float height);

	public abstract String getOverflowText();

	public abstract boolean hasOverflow();

	// lays out the lines that fill the height, or all of them; then counts those that fit the height
	protected void setLines(boolean all) {
		// Example: leading 12, height 30, lines at y 0, 12 and 24. 0+12 and 12+12 fit within 30,
		// but 24+12=36 does not, so 2 lines are visible.
		if (!initialized) {
			initializeLines(newParagraph);
			initialized = true;
		}
		if (!finished) {
			finished = calculateLines(all ? LineMode.ALL : LineMode.FILL);
		}
		visibleLineCount = 0;
		while (visibleLineCount < lines.size() && lines.get(visibleLineCount).getY() + getLeading() <= height) {
			visibleLineCount++;
		}
	}

	/**
	 * Clears the lines and both flags, so the next setLines starts again from initializeLines.
	 */
	private void reset() {
		lines.clear();
		initialized = false;
		finished = false;
	}

	protected void add(TextLine line) {
		lines.add(line);
	}

	public int getLineCount() {
		return lines.size();
	}

	public int getVisibleLineCount() {
		return visibleLineCount;
	}

	public TextLine getTextLine(int index) {
		return lines.get(index);
	}

	protected char[] getTextArray() {
		return textArray;
	}

	protected int getStart() {
		return start;
	}

	protected int getEnd() {
		return end;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
		reset();
	}

	public float getHeight() {
		return height;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
		reset();
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
		reset();
	}

	public String getText() {
		return new String(textArray, start, end - start + 1);
	}

	public void setText(String text) {
		// An empty string gives end -1, so getText then returns an empty string.
		textArray = text.toCharArray();
		start = 0;
		end = textArray.length - 1;
		reset();
	}

	public boolean getAutoLeading() {
		return autoLeading;
	}

	public void setAutoLeading(boolean autoLeading) {
		this.autoLeading = autoLeading;
		reset();
	}

	// the font's own leading while auto leading is on
	public float getLeading() {
		return autoLeading ? font.getDefaultLeading(fontSize) : leading;
	}

	/**
	 * Switches auto leading off. setAutoLeading(true) returns to the font's leading and keeps this
	 * value stored.
	 */
	public void setLeading(float leading) {
		this.leading = leading;
		autoLeading = false;
		reset();
	}

	public float getParagraphIndent() {
		return paragraphIndent;
	}

	public void setParagraphIndent(float paragraphIndent) {
		this.paragraphIndent = paragraphIndent;
		reset();
	}

	public float getParagraphSpacing() {
		return paragraphSpacing;
	}

	public void setParagraphSpacing(float paragraphSpacing) {
		this.paragraphSpacing = paragraphSpacing;
		reset();
	}

	// a tagged document describes indent, spacing and leading that differ from the plain default
	public boolean needsLayoutAttributes() {
		return paragraphIndent != 0f || paragraphSpacing != 0f || !autoLeading;
	}

	// the height of all lines from the given one on
	public float getRequiredHeight(int fromLine) {
		// Lays out every line, not only those that fit, so the result covers text beyond the box.
		// Example: lines at y 0, 14 and 28 with leading 14, fromLine 1: 28-14+14 = 28. A fromLine
		// past the last line gives 0.
		setLines(true);
		if (fromLine >= lines.size()) {
			return 0f;
		}
		return lines.get(lines.size() - 1).getY() - lines.get(fromLine).getY() + getLeading();
	}

	// Draws the lines that fit the height, their box's top left corner at x, y. Underline and
	// strikethrough are drawn in lineColor and lineWidth, or in the text colour and a width
	// from the font size when these are null and 0.
	public void draw(PageWriter writer, float x, float y, TextAlign align, Color textColor, Color lineColor, float lineWidth,
			boolean underline, boolean rightToLeft, boolean strikethrough) {
		// Lays out only as much as the FILL mode computes, and only the visible lines are drawn.
		setLines(false);
		// Glyph and line widths are in thousandths of the font size. At size 12, a line width of
		// 500 becomes 6 points.
		float scale = fontSize / 1000f;
		float spaceWidth = font.getGlyphWidth(' ') * scale;
		float ascender = font.getAscender(fontSize);
		int alignment = align.getValue();
		// Right to left, left and right alignment swap: VAR_LEFT+VAR_RIGHT-alignment turns each
		// into the other. Centre and justify stay as they are.
		if (rightToLeft && (alignment == TextAlign.VAR_LEFT || alignment == TextAlign.VAR_RIGHT)) {
			alignment = TextAlign.VAR_LEFT + TextAlign.VAR_RIGHT - alignment;
		}
		// Kept so the underline and strikethrough pass, after all the text, spans exactly what
		// each line drew.
		float[] lineStarts = new float[visibleLineCount];
		float[] lineEnds = new float[visibleLineCount];
		writer.setTextMode();
		writer.write_Tf(font, fontSize);
		writer.setFillColor(textColor);
		for (int i = 0; i < visibleLineCount; i++) {
			TextLine line = lines.get(i);
			// Only a line that begins a paragraph is indented.
			float indent = line.getNewParagraph() ? paragraphIndent : 0f;
			float free = width - indent - line.getWidth() * scale;
			// Right to left, the indent is not added to the left side.
			float lineX = x + (rightToLeft ? 0f : indent);
			if (alignment == TextAlign.VAR_CENTER) {
				lineX += free / 2f;
			} else if (alignment == TextAlign.VAR_RIGHT) {
				lineX += free;
			}
			float baseline = y + line.getY() + ascender;
			// A line needs at least one space, which keeps the division below from being by zero.
			// Full justify stretches every such line. Justify skips a line that ends in a hard
			// return.
			boolean justify = line.getSpaceCount() > 0 && (alignment == TextAlign.VAR_FULL_JUSTIFY
					|| (alignment == TextAlign.VAR_JUSTIFY && !line.getHardReturn()));
			lineStarts[i] = lineX;
			// A justified line fills the whole width less the indent, so its rules span that much.
			lineEnds[i] = justify ? lineX + width - indent : lineX + line.getWidth() * scale;
			if (!justify) {
				writer.write_Tm(1f, 0f, 0f, 1f, lineX, baseline);
				char[] chars = new char[line.getLength()];
				System.arraycopy(textArray, line.getStart(), chars, 0, chars.length);
				writer.write_Tj_(chars, rightToLeft);
				continue;
			}
			// each word on its own, the free width shared among the spaces
			float extra = free / line.getSpaceCount();
			int wordStart = line.getStart();
			int lineEnd = line.getStart() + line.getLength();
			float wordX = lineX;
			// Runs up to lineEnd inclusive, so the last word is flushed at c == lineEnd, where no
			// character is read.
			for (int c = wordStart; c <= lineEnd; c++) {
				// Any character above a space belongs to a word. Spaces and control characters end
				// it.
				if (c < lineEnd && textArray[c] > ' ') {
					continue;
				}
				// Skips the empty word that two separators in a row would leave.
				if (c > wordStart) {
					char[] word = new char[c - wordStart];
					System.arraycopy(textArray, wordStart, word, 0, word.length);
					float wordWidth = font.getTextWidth(word, fontSize);
					// right to left, the words go from the right end of the line
					writer.write_Tm(1f, 0f, 0f, 1f, rightToLeft ? 2f * lineX + width - indent - wordX - wordWidth : wordX, baseline);
					writer.write_Tj_(word, rightToLeft);
					wordX += wordWidth;
				}
				if (c < lineEnd) {
					// Every separator moves on by a space width, but only a real space takes the
					// justification extra.
					wordX += spaceWidth + (textArray[c] == ' ' ? extra : 0f);
				}
				wordStart = c + 1;
			}
		}
		if (underline || strikethrough) {
			writer.setGraphicsMode();
			// Without a given width, the rules are fontSize/20 thick, e.g. 0.6 at size 12.
			writer.setLineWidth(lineWidth > 0f ? lineWidth : fontSize / 20f);
			writer.setStrokeColor(lineColor != null ? lineColor : textColor);
			for (int i = 0; i < visibleLineCount; i++) {
				float baseline = y + lines.get(i).getY() + ascender;
				if (underline) {
					// The underline sits fontSize/10 from the baseline, on the side where later
					// lines lie. The strikethrough sits a third of the ascender the other way.
					writer.write_m_(lineStarts[i], baseline + fontSize / 10f);
					writer.write_l_(lineEnds[i], baseline + fontSize / 10f);
					writer.write_S();
				}
				if (strikethrough) {
					writer.write_m_(lineStarts[i], baseline - ascender / 3f);
					writer.write_l_(lineEnds[i], baseline - ascender / 3f);
					writer.write_S();
				}
			}
		}
	}

	// draws the text as marked content of the given paragraph element; Cell ends the marked content
	public void drawTagged(PageWriter writer, float x, float y, TextAlign align, Color textColor, Color lineColor, float lineWidth,
			boolean underline, boolean rightToLeft, boolean strikethrough, StructureElement element, AttributeTypeList attributes,
			String actualText) {
		// With a null element, the text is drawn with no marked content.
		if (element != null) {
			writer.setStructureElement(element);
			writer.writeName(PARAGRAPH);
			writer.writeSpace();
			writer.beginMarkedContent();
		}
		draw(writer, x, y, align, textColor, lineColor, lineWidth, underline, rightToLeft, strikethrough);
	}
}
