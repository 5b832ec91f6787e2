/*
 * Inflates a Flate stream row by row and undoes the PNG row filter named by each row's first byte.
 * decode() inflates into currentRow, rebuilds the bytes using priorRow, then swaps the two arrays
 * and returns the decoded row. The returned array becomes the prediction source for the next row,
 * so callers must not change it.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes PNG streams
 */
class PngStreamDecoder extends StreamDecoder {
	/**
	 * Constructor for initializing the stream decoder
	 */
	PngStreamDecoder(byte[] data, int offset, int length, int colors, PdfArray filter, PdfArray params) {
		super(colors,filter,params,1);
		// Both rows start zeroed, so the first row's Up, Average and Paeth steps predict from a
		// zero prior row.
		currentRow = new byte[super.getRowSize()];
		priorRow = new byte[super.getRowSize()];
		inf = new Inflater();
		inf.setInput(data,offset,length);
	}
	/**
	 * Decode the byte array
	 */
	@Override
	protected byte[] decode() {
		try {
			inf.inflate(currentRow,0,currentRow.length);
		} catch(DataFormatException e) {
			throw new GeneratorException(errorPrefix + e);
		}
		// Byte 0 holds the filter type, and every loop starts after it. Filter 0 and unknown types
		// leave the row as inflated. Sub (1) adds the previous byte, starting at n=2, and byte
		// addition wraps modulo 256.
		switch(currentRow[0]) {
		case 1:
			for(int n = 2;n<currentRow.length;n++)
				currentRow[n]+=currentRow[n-1];
			break;
		case 2:
			for(int n = 1;n<currentRow.length;n++)
				currentRow[n]+=priorRow[n];
			break;
		case 3:
			// The first data byte has no left neighbour, so only half the prior byte is added;
			// later bytes add, for example, (prior 200 + left 100) / 2 = 150.
			currentRow[1]+=(byte)(unsigned(priorRow[1])/2);
			for(int n = 2;n<currentRow.length;n++)
				currentRow[n]+=(byte)((unsigned(priorRow[n])+unsigned(currentRow[n-1]))/2);
			break;
		case 4:
			// For the first data byte, the left and upper-left inputs are 0.
			currentRow[1]+=paeth((byte)0,priorRow[1],(byte)0);
			for(int n = 2;n<currentRow.length;n++)
				currentRow[n]+=paeth(currentRow[n-1],priorRow[n],priorRow[n-1]);
			break;
		}
			// Swap, so the decoded row becomes priorRow and the older array is reused for the next
			// inflate.
			byte[] b = priorRow;
			priorRow = currentRow;
			currentRow = b;
		return priorRow;
	}
	/**
	 * Paeth 
	 */
	private byte paeth(byte a, byte b, byte c) {
		// p = a + b - c, and whichever of a, b, c lies nearest p wins, with ties going to a and
		// then b; for example a=10, b=20, c=15 gives p=15 and distances 5, 5, 0, so c is returned.
		int p = unsigned(a)+unsigned(b)-unsigned(c);
		int pa = Math.abs(p-unsigned(a));
		int pb = Math.abs(p-unsigned(b));
		int pc = Math.abs(p-unsigned(c));
		if(pa<=pb && pa<=pc) return a;
		return (pb<=pc? b : c);
	}
	/**
	 * Returns a byte with unsigned value
	 */
	private static int unsigned(byte b) {
		// Maps -128..-1 to 128..255 so sums and distances use byte values 0..255.
		int u = b;
		if(u<0) u+=256;
		return u;
	}

	private static final String errorPrefix = decodeString(82, toXorKey(""));

	private byte[] priorRow;
	private byte[] currentRow;
	private Inflater inf;

    private static char[] toXorKey(String val) {
        char[] xarray = val.toCharArray();
        if (xarray.length<2){
            xarray[0] ^= 124;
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
                case 0: b = (byte)(xor ^ 107); break;
                case 1: b = (byte)(xor ^ 25); break;
                case 2: b = (byte)(xor ^ 31); break;
                case 3: b = (byte)(xor ^ 70); break;
                case 4: b = (byte)(xor ^ 113); break;
                case 5: b = (byte)(xor ^ 64); break;
                case 6: b = (byte)(xor ^ 124); break;
            }
            c ^= b;
            cArray[n] = c;
        }
        return new String( cArray ).intern();
    }
}
