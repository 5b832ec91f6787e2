/*
 * Reads one stream object: it finds the object's '<<', copies the rest of the file into memory and
 * walks the dictionary entries by key hash. Some entries fill this reader's fields and others go
 * to the PdfObjectVisitor. It then steps past the stream keyword and its line end, and limits the
 * stream byte count to what the file holds. Finally it picks a decoder from the filter parameters
 * and predictor, and that decoder writes the decoded stream to the same visitor. parse must run
 * once per instance, since all parsing state lives in fields.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Reads a stream object from a pdf file
 */
class PdfStreamReader {
	/**
     * Constructor, stores the visitor object locally for later use.
	 * @param handler
     */
	PdfStreamReader(PdfObjectVisitor handler) {
		this.handler = handler;
	}
	private static char[] toXorKey(String val) {
        char[] xarray = val.toCharArray();
        if (xarray.length<2){
            xarray[0] ^= 39;
        }
        return xarray;
    }

    private static String decodeString(int xor, char[] cArray) {
        int length = cArray.length;
        for( int n = 0; length>n; n++ )
        {
            char c = cArray[n];
            byte b = 0;
            switch( n % 7 )
            {
                case 0: b = (byte)(xor ^ 77); break;
                case 1: b = (byte)(xor ^ 5); break;
                case 2: b = (byte)(xor ^ 55); break;
                case 3: b = (byte)(xor ^ 94); break;
                case 4: b = (byte)(xor ^ 126); break;
                case 5: b = (byte)(xor ^ 43); break;
                case 6: b = (byte)(xor ^ 39); break;
            }
            c ^= b;
            cArray[n] = c;
        }
        return new String( cArray ).intern();
    }
	/**
	 * Parses a stream object
	 */
	int parse(PdfFile f, PdfEncryption enc) throws Exception {
		// After skipping 6 bytes, scan for the first '<' (60); the loop also stops when read
		// returns zero or a negative value.
		f.skip(6);
		int b;
		do {
			b = f.read();
			if(b == 60) break;
		} while(b > 0);
		// Step back so the file pointer sits on '<'; length keeps this absolute file offset as the
		// base for later seeks.
		f.seek(f.getFilePointer()-1);
		int length = f.getFilePointer();
		// data runs from '<' to end of file, so position is relative to the offset saved in
		// length.
		data = new byte[f.length()-f.getFilePointer()];
		f.read(data,0,data.length);
		// Start at 2 to pass the '<<' that opens the dictionary.
		position = 2;
		skipWhitespaceAndComments();
		parseDictionary(enc);
		// Pass the closing '>>' where parseDictionary stopped.
		position += 2;
		skipWhitespaceAndComments();
		position += 5; // 'stream'
		// The loop walks to the first LF or CR and has no bound check, so data must hold a line
		// end after the keyword.
		for(;;) {
			if ( data[position] == 10 ) break;
			if ( data[position] == 13 ) break;
			position++;
		}
		// Step over the line end, and over one more byte for CR LF; for example "stream\r\n"
		// leaves position on the byte after \n, the first stream byte.
		position++;
		if (data[position]==10 && data[position-1]==13) position++;
		// bitsPerComponent is used as the stream's byte count; still -1 means the dictionary gave
		// none, and the stream is rejected.
		if (bitsPerComponent < 0) {
			throw new MergerException(errorMessage);
		}
		// Bytes left in the file after the stream start; for example file length 1000, length 900
		// and position 60 give 40, so a declared 50 is cut to 40.
		int available = f.length() - (length + position);
		if (bitsPerComponent > available) {
			bitsPerComponent = Math.max(available, 0);
		}
		// If the byte count runs past data, reread exactly those bytes from the absolute stream
		// start and restart position at 0.
		if (position+bitsPerComponent>data.length) {
			data = new byte[bitsPerComponent];
			f.seek(length+position);
			f.read(data,0,bitsPerComponent);
			position = 0;
		}
		decodeStream(enc);
		// Returns -1 unless the dictionary set endOffset.
		return endOffset;
	}
	/**
	 * Parses the stream dictionary
	 */
	private void parseDictionary(PdfEncryption enc) throws Exception {
		// Each DictionaryEntry parses one key and value starting at position, and position then
		// jumps to the value's end; a '>' (62) ends the loop. Keys are matched by hash, unmatched
		// keys are skipped, and a value of another type than its cast throws ClassCastException.
		for(;;) {
			if(data[position] == 62) break;
			DictionaryEntry p = new DictionaryEntry(enc, data, position);
			switch(p.getKey().getHash()) {
			case 163203448: filter = (PdfArray)p.getValue();
				break;
			case 567551866: readDictionary((PdfDictionary)p.getValue());
				break;
			case 23: decodeParms = (PdfArray)p.getValue();
				break;
			case 211216860: bitsPerComponent = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 111594775: streamParams = (PdfFilterParams)p.getValue();
				break;
			case 580: handler.visitObject(p.getValue());
				break;
			case 96088205: handler.visitName(p.getValue());
				break;
			case 5152421: colors = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 2550191: handler.visitEntry(p.getValue());
				break;
			case 4401526: endOffset = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 4914164: handler.visitReference((PdfReference)p.getValue());
				break;
			case 407524542: streamLength = ((PdfNumber)p.getValue()).getIntValue();
				break;
			}
			position = p.getValue().getEnd();
		}
	}
	/**
	 * Skip the white spaces and comments and assign the position value of the reader next first char.
	 */
	protected void skipWhitespaceAndComments() {
		while(isWhitespace()) position++;
		// 37 is '%': the comment runs to the next CR or LF, and the recursive call then skips
		// further whitespace and comments.
		if(data[position] == 37) {
			position++;
			while(data[position] != 10 && data[position] != 13) position++;
			skipWhitespaceAndComments();			
		}
	}
	protected boolean isDelimiter() {
		// True for the PDF delimiter bytes % / < > [ ] { } ( ).
		byte b = data[position];
		return (b == 37 || b == 47 || b == 60 || b == 62 || b == 91 || b == 93 || b == 123 || b == 125 || b == 40 || b == 41);
	}
	protected boolean isWhitespace() {
		// PDF whitespace: NUL, space, tab, LF, form feed and CR.
		byte b = data[position];
		return (b == 0 || b == 32 || b == 9 || b == 10 || b == 12 || b == 13);
	}
	int getStreamLength() {
		return streamLength;
	}
	/**
	 * Reads the predictor settings from the given dictionary
	 */
	private void readDictionary(PdfDictionary d) {
		// Only two key hashes are read from the nested dictionary; if the predictor key is absent,
		// predictor keeps its default of 1.
		for(DictionaryEntry p = d.getFirstEntry();p!=null;p = p.getNext()) {
			switch(p.getKey().getHash()) {
			case 62834398: columns = ((PdfNumber)p.getValue()).getIntValue();
				break;
			case 272962267: predictor = ((PdfNumber)p.getValue()).getIntValue();
				break;
			}
		}
	}
	/**
	 * Picks a decoder for the stream's filter and predictor and writes the stream to the handler
	 */
	private void decodeStream(PdfEncryption enc) throws Exception {
		StreamDecoder decoder = null;
		// With no filter parameters the raw decoder is used. Otherwise only one hash selects a
		// decoder, by predictor: 10 or more gives the PNG decoder, 2 the TIFF decoder and 1 the
		// plain Flate decoder. Any other predictor or hash leaves decoder null, which throws
		// MergerException.
		if(streamParams==null) {
			decoder = new RawStreamDecoder(data,position,bitsPerComponent,colors,filter,decodeParms);
			} else {
				switch(streamParams.getHash()) {
				case 35923684:
					if(predictor >= 10) decoder=new PngStreamDecoder(data,position,bitsPerComponent,colors,filter,decodeParms);
					if(predictor==2) decoder=new TiffStreamDecoder(data,position,bitsPerComponent,colors,filter,decodeParms);
					if(predictor==1) decoder=new FlateStreamDecoder(data,position,bitsPerComponent,colors,filter,decodeParms);
					break;
				}
			}
		if(decoder!=null) {
			decoder.writeTo(handler);
			} else {
				throw new MergerException(errorMessage);
			}
	}


	private static final String errorMessage = decodeString( 39, toXorKey("") );
	private PdfObjectVisitor handler;
	private byte[] data;
    private int position;
	/**
	 * -1 marks a value that the dictionary did not set.
	 */
	private int endOffset = -1;
	private int streamLength = -1;
	private int colors = -1;
	private int predictor = 1;
	private int columns = -1;
	private int bitsPerComponent = -1;
	private PdfFilterParams streamParams = null;
	private PdfArray filter = null;
	private PdfArray decodeParms = null;
}
