/*
 * Border styles solid, dashed, dotted and none, valued 1 to 4; the private constructor keeps these
 * four the only instances, so they compare by reference.
 */
package com.dravomex.dynamicpdf;

public final class BorderStyleAttribute extends Enums {
	public static final BorderStyleAttribute SOLID = new BorderStyleAttribute(1);
	public static final BorderStyleAttribute DASHED = new BorderStyleAttribute(2);
	public static final BorderStyleAttribute DOTTED = new BorderStyleAttribute(3);
	public static final BorderStyleAttribute NONE = new BorderStyleAttribute(4);

	private BorderStyleAttribute(int value) {
		super(value);
	}
}
