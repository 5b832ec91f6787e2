/*
 * Signals bar code data that cannot be encoded, for example a character that PDF417 text
 * compaction lacks.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

public class BarCodeException extends GeneratorException {
	public BarCodeException(String message) {
		super(message);
	}
}
