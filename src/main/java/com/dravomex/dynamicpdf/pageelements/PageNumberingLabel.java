package com.dravomex.dynamicpdf.pageelements;

// a label whose text holds page numbering tokens (%%CP%%, %%TP%%, ...); see PageNumberPattern
public class PageNumberingLabel {
}
