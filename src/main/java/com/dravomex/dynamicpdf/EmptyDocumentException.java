/*
 * Unchecked generator exception that carries only a message.
 */
package com.dravomex.dynamicpdf;

public class EmptyDocumentException extends GeneratorException {
	public EmptyDocumentException(String message) {
		super(message);
	}
}
