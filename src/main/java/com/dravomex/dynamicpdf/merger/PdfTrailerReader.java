package com.dravomex.dynamicpdf.merger;

/**
 * Reads a trailer object from a pdf file
 */
class PdfTrailerReader {
	/**
     * Constructor, reads the trailer dictionary data
	 * @param f
     */
	PdfTrailerReader(PdfFile f) {
		// Skip to the dictionary start
		int b;
		do {
			b = f.read();
			if(b == 60) break;
		} while(b > 0);
		f.skip(1);
		data = new byte[416];
		f.read(data,0,data.length);
	}
    /**
     * Parses the trailer dictionary
     */
	int parse(PdfObjectVisitor handler, PdfEncryption enc) throws Exception {
		int root = -1;
		skipWhitespaceAndComments();
		for(;;) {
			if(data[position] == 62) break;
			DictionaryEntry p = new DictionaryEntry(enc, data, position);
			switch(p.getKey().getHash()) {
			case 580: handler.visitObject(p.getValue());
				break;
			case 96088205: handler.visitName(p.getValue());
				break;
			case 5152421: generation = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 2550191: handler.visitEntry(p.getValue());
				break;
			case 4401526: root = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 4914164: handler.visitReference((PdfReference)p.getValue());
				break;
			case 407524542: objectNumber = ((PdfNumber)p.getValue()).getIntValue();
				break;
			}
			position = p.getValue().getEnd();
		}
		return root;
	}
	/**
	 * Skip the white spaces and comments and assign the position value of the reader next first char.
	 */
	protected void skipWhitespaceAndComments() {
		while(isWhitespace()) position++;
		if(data[position] == 37) {
			position++;
			while(data[position] != 10 && data[position] != 13) position++;
			skipWhitespaceAndComments();
		}
	}
	protected boolean isDelimiter() {
		byte b = data[position];
		return (b == 37 || b == 47 || b == 60 || b == 62 || b == 91 || b == 93 || b == 123 || b == 125 || b == 40 || b == 41);
	}
	protected boolean isWhitespace() {
		byte b = data[position];
		return (b == 0 || b == 32 || b == 9 || b == 10 || b == 12 || b == 13);
	}
	int getObjectNumber(){
		return objectNumber;
	}
	int getGeneration(){
		return generation;
	}


	private byte[] data;
	private int position = 0;
	private int objectNumber = -1;
	private int generation = -1;
}
