package com.dravomex.dynamicpdf;

public abstract class ColorSpace {
}
