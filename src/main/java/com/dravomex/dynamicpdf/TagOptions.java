package com.dravomex.dynamicpdf;

// set on a Document to have it written as a tagged PDF
public class TagOptions {
}
