/*
 * Declares the one-byte encode that concrete encoders implement.
 */
package com.dravomex.dynamicpdf.text;

// an encoder that gives each character one byte; 0 for a character it cannot show
public abstract class SingleByteEncoder extends Encoder {
	public abstract byte encode(char c);
}
