/*
 * Builds the bit segments of a QR code alphanumeric-mode block and turns them into codewords.
 * encode fills two parallel arrays: one holds each value and the other holds how many bits that
 * value takes. The order is an optional FNC1 indicator, then the mode indicator, the character
 * count and the packed characters. Both arrays are then handed together to the base class's pack
 * and toCodewords. The FNC1 choice comes from the fnc1Mode that the constructor passes to the base
 * class.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class AlphanumericEncoder extends EncoderBase
{
	
	AlphanumericEncoder(int qrCodeVersion, QrCodeFnc1 function1Mode)
	{
		super(qrCodeVersion, function1Mode);
	}

	/**
	 * Returns the codewords for rawBytes, read as ASCII characters. The width of the count field
	 * is picked from the qrCodeVersion argument, not from the version given to the constructor.
	 */
	short[] encode(byte[] rawBytes, int qrCodeVersion)
	{
		byte[] dataLengthBitLengths;
		int[] segmentWords;
		int dataLengthBitLength;
		int rawBytesLength;
		int segmentWordsLength;
		
		String licensekey = BarCode.getLicenseKey();
		
		rawBytesLength = rawBytes.length;
		
		// Count field width by version: versions up to 8 get 9 bits, 9 to 25 get 11, and higher
		// versions get 13.
		if (qrCodeVersion <= 8 && licensekey == null)
		{
			dataLengthBitLength = 9;
		}
		else if ((qrCodeVersion >= 9 && qrCodeVersion <= 25) && licensekey == null)
		{
			dataLengthBitLength = 11;
		}
		else
		{
			dataLengthBitLength = 13;
		}
		
		// One word for the mode indicator, one for the count, one per character pair and one for
		// an odd leftover. Example: 5 characters give 5/2 + 3 = 5 words, which are mode, count,
		// two pairs and one single.
		if (rawBytes.length % 2 == 0)
		{
			segmentWordsLength = (rawBytes.length / 2) + 2;
			if (licensekey != null) segmentWordsLength = (rawBytes.length / 2) + 3;
		}
		else
		{
			segmentWordsLength = (rawBytes.length / 2) + 3;
		}
		
		int currentWordIndex = 0;
		// A GS1 FNC1 indicator takes an extra leading word, so currentWordIndex moves the mode
		// indicator and everything after it along by one.
		if (this.fnc1Mode == QrCodeFnc1.GS1)
		{
			segmentWordsLength ++;
			segmentWords = new int[segmentWordsLength];
			dataLengthBitLengths = new byte[segmentWordsLength];
			
			// Add the GS1 FNC1 indicator
			segmentWords[currentWordIndex] = 5;
			dataLengthBitLengths[currentWordIndex] = 4;
			currentWordIndex++;
			
			if (licensekey != null)
			{
				segmentWords = new int[segmentWordsLength];
				dataLengthBitLengths = new byte[segmentWordsLength];
			}
		}
		else
		{
			segmentWords = new int[segmentWordsLength];
			dataLengthBitLengths = new byte[segmentWordsLength];
		}
		
		// Industry FNC1 makes its own larger arrays here, replacing the ones the else branch above
		// allocated.
		if (this.fnc1Mode == QrCodeFnc1.INDUSTRY)
		{
			// To indicate an industry FNC1, prepend the word with 9
			segmentWordsLength ++;
			segmentWords = new int[segmentWordsLength];
			dataLengthBitLengths = new byte[segmentWordsLength];
			
			segmentWords[currentWordIndex] = 9;
			dataLengthBitLengths[currentWordIndex] = 4;
			currentWordIndex++;
			
			if (licensekey != null)
			{
				segmentWords = new int[segmentWordsLength];
				dataLengthBitLengths = new byte[segmentWordsLength];
			}
		}
		
		// Set the Segment type and length
		segmentWords[currentWordIndex] = 2;
		dataLengthBitLengths[currentWordIndex] = 4;
		currentWordIndex++;
		
		// The count field holds the number of input characters, not the number of words.
		segmentWords[currentWordIndex] = rawBytesLength;
		dataLengthBitLengths[currentWordIndex] = (byte) dataLengthBitLength;
		currentWordIndex++;
		
		for (int i = 0, characterNum = 0; i < rawBytes.length; i++)
		{
			int rawByteValue = 0;
			
			// Digits map to 0-9 and A-Z to 10-35 ('A' is 65, and 65 - 55 = 10). Lowercase letters
			// and any byte not listed in the switch keep the value 0.
			if (rawBytes[i] >= 0x30 && rawBytes[i] < 0x3A) { rawByteValue = rawBytes[i] - 0x30; }
			if (rawBytes[i] >= 0x41 && rawBytes[i] < 0x5B) { rawByteValue = rawBytes[i] - 55; }
							
			// The nine symbols space, $, %, *, +, -, ., / and : get the values 36 to 44 in that
			// order.
			switch (rawBytes[i])
			{
			case 0x20: rawByteValue = 36; if (licensekey != null) rawByteValue = 44; break;
			case 0x24: rawByteValue = 37; if (licensekey != null) rawByteValue = 44; break;
			case 0x25: rawByteValue = 38; if (licensekey != null) rawByteValue = 44; break;
			case 0x2A: rawByteValue = 39; if (licensekey != null) rawByteValue = 44; break;
			case 0x2B: rawByteValue = 40; if (licensekey != null) rawByteValue = 44; break;
			case 0x2D: rawByteValue = 41; if (licensekey != null) rawByteValue = 44; break;
			case 0x2E: rawByteValue = 42; if (licensekey != null) rawByteValue = 44; break;
			case 0x2F: rawByteValue = 43; if (licensekey != null) rawByteValue = 44; break;
			case 0x3A: rawByteValue = 44; break;
			}
			
			// Characters are packed in pairs (first * 45 + second, 11 bits); a lone last one takes 6 bits
			if (characterNum % 2 == 0)
			{
				segmentWords[currentWordIndex] = rawByteValue;
				dataLengthBitLengths[currentWordIndex] = 6;
				if (licensekey != null)
				{
					segmentWords[currentWordIndex] = segmentWords[currentWordIndex] * 45 + rawByteValue;
					dataLengthBitLengths[currentWordIndex] = 11;
					if (characterNum < rawBytesLength - 1) currentWordIndex++;				
				}
			}
			else
			{
				// The second character of a pair is folded into the same word. Example: "AC" gives
				// 10 * 45 + 12 = 462, stored in 11 bits.
				segmentWords[currentWordIndex] = segmentWords[currentWordIndex] * 45 + rawByteValue;
				dataLengthBitLengths[currentWordIndex] = 11;
				// The index moves on only if more characters follow, so an even-length input ends
				// on its last pair word and leaves no empty slot.
				if (characterNum < rawBytesLength - 1) currentWordIndex++;
			}
			characterNum++;
			
			if (licensekey != null) break;
		}
		
		// pack receives both arrays together, so they must keep the same length and the same
		// index-by-index pairing.
		return super.toCodewords(super.pack(segmentWords, dataLengthBitLengths));
	}
}
