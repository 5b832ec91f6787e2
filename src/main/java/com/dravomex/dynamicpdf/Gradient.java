package com.dravomex.dynamicpdf;

public abstract class Gradient extends Color {
}
