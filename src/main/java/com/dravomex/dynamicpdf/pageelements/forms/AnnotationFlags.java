/*
 * Defines annotation flags as single bits from 1 to 64, so they can be OR-ed into one /F number,
 * and NONE sets none of them. Example: PRINT with READ_ONLY gives 4 | 64 = 68. The private
 * constructor allows no other instances.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

// the bits of an annotation's /F entry
public final class AnnotationFlags extends Enums {
	public static final AnnotationFlags NONE = new AnnotationFlags(0);
	public static final AnnotationFlags INVISIBLE = new AnnotationFlags(1);
	public static final AnnotationFlags HIDDEN = new AnnotationFlags(2);
	public static final AnnotationFlags PRINT = new AnnotationFlags(4);
	public static final AnnotationFlags NO_ZOOM = new AnnotationFlags(8);
	public static final AnnotationFlags NO_ROTATE = new AnnotationFlags(16);
	public static final AnnotationFlags NO_VIEW = new AnnotationFlags(32);
	public static final AnnotationFlags READ_ONLY = new AnnotationFlags(64);

	private AnnotationFlags(int value) {
		super(value);
	}
}
