/*
 * An unchecked error, carrying only a message, for a file that cannot be parsed.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

// a PDF file that cannot be read
public class MergerException extends GeneratorException {
	public MergerException(String message) {
		super(message);
	}
}
