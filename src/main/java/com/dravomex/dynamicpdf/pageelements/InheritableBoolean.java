/*
 * A three-way boolean with fixed instances; INHERIT, value 0, takes the setting of the enclosing
 * element.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

// true, false, or the value of the enclosing element
public final class InheritableBoolean extends Enums {
	public static final InheritableBoolean INHERIT = new InheritableBoolean(0);
	public static final InheritableBoolean TRUE = new InheritableBoolean(1);
	public static final InheritableBoolean FALSE = new InheritableBoolean(2);

	private InheritableBoolean(int value) {
		super(value);
	}
}
