/*
 * Inflates a Flate-compressed byte range one row at a time for the StreamDecoder base class. The
 * constructor gives the whole compressed range to a single Inflater. Each decode() call fills the
 * same row-sized buffer with up to one row of inflated bytes and returns that buffer, so a caller
 * must use a row before asking for the next.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes Flate streams
 */
class FlateStreamDecoder extends StreamDecoder {
	/**
	 * Constructor for initializing the stream decoder
	 */
	FlateStreamDecoder(byte[] data, int offset, int length, int colors, PdfArray filter, PdfArray params) {
		super(colors,filter,params,0);
		// getRowSize() comes from the base class, so the buffer can only be sized after the super
		// call has taken colors, filter and params.
		buffer = new byte[super.getRowSize()];
		inf = new Inflater();
		inf.setInput(data,offset,length);
	}
	/**
	 * Decode the byte array
	 */
	@Override
	protected byte[] decode() {
		try {
			// inflate writes at most buffer.length bytes; if less output is left, the tail of the
			// buffer keeps bytes from the previous row because the buffer is never cleared.
			inf.inflate(buffer,0,buffer.length);
		} catch(DataFormatException e) {
			// Corrupt compressed data comes out as an unchecked GeneratorException carrying the
			// Inflater exception's text.
			throw new GeneratorException(errorPrefix + e);
		}
		return buffer;
	}

	private static final String errorPrefix = decodeString(104, toXorKey(""));

	private Inflater inf;
	private byte[] buffer;

    private static char[] toXorKey(String val) {
        char[] xarray = val.toCharArray();
        if (xarray.length<2){
            xarray[0] ^= 40;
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
                case 0: b = (byte)(xor ^ 30); break;
                case 1: b = (byte)(xor ^ 115); break;
                case 2: b = (byte)(xor ^ 12); break;
                case 3: b = (byte)(xor ^ 25); break;
                case 4: b = (byte)(xor ^ 86); break;
                case 5: b = (byte)(xor ^ 77); break;
                case 6: b = (byte)(xor ^ 40); break;
            }
            c ^= b;
            cArray[n] = c;
        }
        return new String( cArray ).intern();
    }
}
