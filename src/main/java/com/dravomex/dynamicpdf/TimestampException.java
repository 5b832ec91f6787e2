/*
 * Thrown when a time-stamp request cannot be built, for example for an unsupported hash algorithm.
 */
package com.dravomex.dynamicpdf;

public class TimestampException extends GeneratorException {
	public TimestampException(String message) {
		super(message);
	}
}
