package com.dravomex.dynamicpdf.text;

// maps the characters of a text to the codes a font shows them by
public abstract class Encoder {
}
