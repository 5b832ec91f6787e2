/*
 * Constants classifying resources; PAGECONTENTS, valued 1, is the only one defined.
 */
package com.dravomex.dynamicpdf;

public final class ResourceType extends Enums {
	public static final ResourceType PAGECONTENTS = new ResourceType(1);

	private ResourceType(int value) {
		super(value);
	}
}
