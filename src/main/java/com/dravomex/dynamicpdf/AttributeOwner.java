/*
 * Owners of attribute objects; LAYOUT, valued 1, is the only one.
 */
package com.dravomex.dynamicpdf;

public final class AttributeOwner extends Enums {
	public static final AttributeOwner LAYOUT = new AttributeOwner(1);

	private AttributeOwner(int value) {
		super(value);
	}
}
