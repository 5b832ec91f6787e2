/*
 * Holds a mutable border type and width. The width starts at 1, and the three setters only switch
 * it among 1, 2 and 3.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

// A form field's border: its type by the character of its /S name (S solid, D dashed,
// B beveled, I inset, U underline) and its width, thin 1, medium 2 or thick 3.
public class BorderStyle {
	/**
	 * The character 'S' widens to its char code, which is the int the constructor takes.
	 */
	public static final BorderStyle SOLID = new BorderStyle('S');
	private int type;
	private float borderWidth = 1f;

	public BorderStyle(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setThinBorder() {
		borderWidth = 1f;
	}

	public void setMediumBorder() {
		borderWidth = 2f;
	}

	public void setThickBorder() {
		borderWidth = 3f;
	}
}
