package com.dravomex.dynamicpdf.pageelements;

// a cell of a table's resolved grid, which the table drops when its defaults change
public class TableCell {
}
