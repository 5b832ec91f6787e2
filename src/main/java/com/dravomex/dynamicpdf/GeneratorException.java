/*
 * Unchecked exception for generation failures, built from a message.
 */
package com.dravomex.dynamicpdf;

public class GeneratorException extends RuntimeException {
	public GeneratorException(String message) {
		super(message);
	}
}
