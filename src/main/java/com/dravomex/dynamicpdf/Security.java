package com.dravomex.dynamicpdf;

// the encryption a Document is written with
public abstract class Security {
}
