/*
 * Holds a laid-out line's values. All of them are fixed at construction except hardReturn, which
 * setHardReturn can change later.
 */
package com.dravomex.dynamicpdf.text;

// one laid out line: its characters, its width (in 1/1000 of the font size) and its distance from the top
public class TextLine {
	/**
	 * start and length select the line's characters in the text it was laid out from.
	 */
	private final int start;
	private final int length;
	private final int width;
	private final float y;
	private final int spaceCount;
	private final boolean newParagraph;
	/**
	 * Unlike the other fields this one is not final, and getHardReturn also reports true for the
	 * last line whatever it holds.
	 */
	private boolean hardReturn;
	private final boolean lastLine;

	public TextLine(int start, int length, int width, float y, int spaceCount, boolean newParagraph, boolean hardReturn, boolean lastLine) {
		this.start = start;
		this.length = length;
		this.width = width;
		this.y = y;
		this.spaceCount = spaceCount;
		this.newParagraph = newParagraph;
		this.hardReturn = hardReturn;
		this.lastLine = lastLine;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}

	public int getWidth() {
		return width;
	}

	public float getY() {
		return y;
	}

	public int getSpaceCount() {
		return spaceCount;
	}

	public boolean getNewParagraph() {
		return newParagraph;
	}

	// a line that ends its paragraph is not justified
	public boolean getHardReturn() {
		return hardReturn || lastLine;
	}

	public void setHardReturn(boolean hardReturn) {
		this.hardReturn = hardReturn;
	}
}
