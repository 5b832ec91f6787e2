package com.dravomex.dynamicpdf;

// set on a Document to have resources that are equal written once
public class Optimization {
}
