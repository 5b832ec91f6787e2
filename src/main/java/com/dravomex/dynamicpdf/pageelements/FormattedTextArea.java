package com.dravomex.dynamicpdf.pageelements;

// a text area of styled runs, laid out line by line (LineMetrics, LineCollection)
public class FormattedTextArea {
}
