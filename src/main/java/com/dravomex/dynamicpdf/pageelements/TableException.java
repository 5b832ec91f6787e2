/*
 * A GeneratorException subtype whose one constructor hands its message to the superclass.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.GeneratorException;

public class TableException extends GeneratorException {
	public TableException(String message) {
		super(message);
	}
}
