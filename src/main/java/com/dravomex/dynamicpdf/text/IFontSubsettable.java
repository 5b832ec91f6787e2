package com.dravomex.dynamicpdf.text;

// a font that is embedded with only the glyphs the document uses
public interface IFontSubsettable {
}
