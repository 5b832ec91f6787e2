package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * <p>
 * This class represents an PDF string object.
 * </p>
 */
public class PdfString extends ParserUtil
{
	
	/**
	 * The start of this object in the parent character stream.
	 */
	private int start;
	/**
	 * The end of this object in the parent character stream.
	 */
	private int end;
	/**
	 * The end of this object in the parent character stream,
	 * including any trailing whitespace.
	 */
	private int endWithWhitespace;
	/**
	 * The decoded text value of this PDF string.
	 */
	private String decodedText;
	/**
	 * The raw bytes that represent this string.
	 */
	private byte[] rawBytes;
	/**
	 * The bytes of this string, decrypted if necessary.
	 */
	private byte[] decryptedBytes;
	
	/**
	 * The charset used to decode strings that start with the bytes FE FF.
	 */
	private static final String charsetName = xorDecode(18, toKeyChars(""));
	
	/**
	 * Indicates whether this string has been
	 * decoded.
	 */
	private boolean decoded = false;
	/**
	 * A hex string is one whose bytes are
	 * represented by pairs of hexadecimal
	 * values.
	 */
	private boolean hexEncoded = false;
	/**
	 * The PdfEncryption object related to this string.
	 */
	private PdfEncryption encryption;
	
	/**
	 * Initializes a new instance of a PdfString from
	 * a character stream.
	 * @param encryption The PdfEncyption object
	 * related to this string.
	 * @param charBuffer The character stream containing this string,
	 *  or it's definition.
	 * @param index The start of this string in the character stream.
	 */
	PdfString(PdfEncryption encryption, byte[] charBuffer, int index)
	{
		super(charBuffer);
		this.encryption = encryption;
		start = index;
		hexEncoded = charBuffer[start] == '<';
		index++;
		if (hexEncoded)
		{
			while (charBuffer[index] != '>')
			{
				index++;
			}
			index++;
			end = index;
			endWithWhitespace = skipWhiteSpace(end);
			return;
		}
		else
		{
			//regular string
			int parens = 1;
			while (parens > 0)
			{
				if (charBuffer[index] == '\\')
				{
					// skip the escaped character
					index++;
				}
				else if (charBuffer[index] == '(')
				{
					parens++;
				}
				else if (charBuffer[index] == ')')
				{
					parens--;
				}
				index++;
			}
			end = index;
			endWithWhitespace = skipWhiteSpace(end);
		}
	}
	
	/**
	 * Determines the byte value represented
	 * by the specified pair of hex digits.
	 * @param highbits The hex digit for the higher 4 bits.
	 * @param lowbits The hex digit for the lower 4 bits.
	 * @return The byte value represented
	 * by the specified hex digits.
	 */
	private byte combineNibbles(byte highbits, byte lowbits)
	{
		int high = hexDigitValue(highbits) << 4;
		int low = hexDigitValue(lowbits);
		int useThis = high | low;
		return (byte)useThis;	
	}
	
	/**
	 * Converts an encoded string to a char array, XOR-ing
	 * a single character with 103.
	 * @param cleartext The encoded string.
	 * @return The characters of the string.
	 */
	private static char[] toKeyChars(String cleartext)
	{
		char[] keychars = cleartext.toCharArray();
		if (keychars.length < 2)
		{
			keychars[0] = (char)(keychars[0] ^ 103);
		}
		return keychars;
	}
	
	/**
	 * Returns the passed exception so that the caller can throw it.
	 * @param e The Exception to return.
	 * @return The passed exception.
	 */
	private static Exception passThrough(Exception e)
	{
		return e;
	}
	
	/**
	 * Decodes a string converted with toKeyChars.
	 * @param id An additional XOR key.
	 * @param obfuscated The encoded characters.
	 * @return The decoded string.
	 */
	private static String xorDecode(int id, char[] obfuscated)
	{
		int i = 0;
		for (int length = obfuscated.length; i < length; i++)
		{
			int c = obfuscated[i];
			int x;
			switch (i % 7)
			{
			case 0: x = 47; break;
			case 1: x = 27; break;
			case 2: x = 75; break;
			case 3: x = 117; break;
			case 4: x = 120; break;
			case 5: x = 116; break;
			default: x = 103; break;
			}
			int decoded = c ^ x ^ id;
			obfuscated[i] = (char)decoded;
		}
		return new String(obfuscated).intern();
	}
	
	/**
	 * Retrieves an integer value
	 * for a specified hex byte.
	 * @param value The hex value.
	 * @return An integer value for
	 * a specified hex byte.
	 */
	private int hexDigitValue(byte value)
	{
		int d = toUnsigned(value);
		if (d <= '9')
		{
			return d - 48;
		}
		if (d <= 'F')
		{
			return d - 55;
		}
		return d - 87;
	}
	
	/**
	 * Converts a byte (character) to the unsigned value of it.
	 * @param value THe byte to convert.
	 * @return The unsigned value of the passed byte.
	 */
	private int toUnsigned(byte value)
	{
		int d = value;
		if (d < 0)
		{
			d += 256;
		}
		return d;
	}
	
	/**
	 * Reads the bytes of a literal string,
	 * resolving its escape sequences.
	 * @return The bytes of this string.
	 */
	private byte[] readLiteralBytes()
	{
		byte[] charsNeeded = new byte[(end - start - 1) * 2];
		int nIndex = 0;
		int iStart = start + 1;
		int parens = 1;
		boolean slashedChar = false;
		while (parens > 0)
		{
			if (slashedChar)
			{
				switch (getCharBuffer()[iStart])
				{
					case 116:
						charsNeeded[nIndex] = 9;
						nIndex++;
						iStart++;
						break;
					case 110:
						charsNeeded[nIndex] = 10;
						nIndex++;
						iStart++;
						break;
					case 13:
						iStart++;
						break;
					case 114:
						charsNeeded[nIndex] = 13;
						nIndex++;
						iStart++;
						break;
					case 102:
						charsNeeded[nIndex] = 12;
						nIndex++;
						iStart++;	
						break;
					case 98:
						charsNeeded[nIndex] = 8;
						nIndex++;
						iStart++;
						break;
					default:
						if (toUnsigned(getCharBuffer()[iStart]) >= '0' && toUnsigned(getCharBuffer()[iStart]) <= '9')
						{
							int octalTotal = toUnsigned(getCharBuffer()[iStart]) - '0';
							iStart++;
							if (toUnsigned(getCharBuffer()[iStart]) >= '0' && toUnsigned(getCharBuffer()[iStart]) <= '9')
							{
								octalTotal = octalTotal * 8 + (toUnsigned(getCharBuffer()[iStart]) - '0');
								iStart++;
								if (toUnsigned(getCharBuffer()[iStart]) >= '0' && toUnsigned(getCharBuffer()[iStart]) <= '9')
								{
									octalTotal = octalTotal * 8 + (toUnsigned(getCharBuffer()[iStart]) - '0');
									iStart++;
								}
							}
							charsNeeded[nIndex] = (byte)octalTotal;
							nIndex++;
						}
						else
						{
							charsNeeded[nIndex] = getCharBuffer()[iStart];
							nIndex++;
							iStart++;
						}
						break;
				}
				slashedChar = false;
			}
			else
			{
				switch (getCharBuffer()[iStart])
				{
					case '(':
						parens++;
						if (parens > 0)
						{
							charsNeeded[nIndex] = getCharBuffer()[iStart];
							nIndex++;
							iStart++;
						}
						break;
					case ')':
						parens--;
						if (parens > 0)
						{
							charsNeeded[nIndex] = getCharBuffer()[iStart];
							nIndex++;
							iStart++;
						}
						break;
					case 92:
						slashedChar = true;
						iStart++;
						break;
					default:
						if (parens > 0)
						{
							charsNeeded[nIndex] = getCharBuffer()[iStart];
							nIndex++;
							iStart++;
						}
						break;
				}
			}
		}
		byte[] result = new byte[nIndex];
		System.arraycopy(charsNeeded, 0, result, 0, nIndex);
		return result;
	}
	
	/**
	 * Reads the raw bytes of this PdfString,
	 * were all byte pairs are represeted
	 * by a hex value.
	 * @return The raw bytes of this String,
	 * were all byte pairs are represeted
	 * by a hex value.
	 */
	private byte[] readHexBytes()
	{
		// room for a trailing odd hex digit as well
		byte[] charsNeeded = new byte[(end - start) / 2];
		int iStart = start + 1;
		int nIndex = 0;
		int closing = end - 1;
		while (iStart < closing && getCharBuffer()[iStart] != '>')
		{
			iStart = skipWhiteSpace(iStart);
			if (iStart >= closing || getCharBuffer()[iStart] == '>')
			{
				break;
			}
			byte firstHex = getCharBuffer()[iStart];
			iStart = skipWhiteSpace(iStart + 1);
			if (iStart >= closing || getCharBuffer()[iStart] == '>')
			{
				charsNeeded[nIndex] = (byte)combineNibbles(firstHex, (byte)0);
				nIndex++;
				break;
			}
			byte secondHex = getCharBuffer()[iStart];
			charsNeeded[nIndex] = (byte)combineNibbles(firstHex, secondHex);
			nIndex++;
			iStart = skipWhiteSpace(iStart + 1);
		}
		byte[] result = new byte[nIndex];
		System.arraycopy(charsNeeded, 0, result, 0, nIndex);
		return result;
	}
	
	/**
	 * Gets the index of this string in the parent character stream.
	 * @return The index of this string in the parent character stream.
	 */
	@Override
	public int getStart()
	{
		return start;
	}
	
	/**
	 * Gets the end index of this string in the parent character stream.
	 * @return The end index of this string in the parent character stream.
	 */
	@Override
	public int getEnd()
	{
		return endWithWhitespace;
	}
	
	/**
	 * Returns the type of this PDF object.
	 * @see ObjectType
	 * @return The type of this PDF object.
	 */
	@Override
	public ObjectType getType()
	{
		return ObjectType.STRINGOBJECT;
	}
	
	/**
	 * Draws this specified object, and any objects contained by it,
	 * to an output stream.
	 * @param documentWriter The DocumentWriter to write to.
	 */
	@Override
	public void draw(DocumentWriter documentWriter)
	{
		if (canDraw())
		{
			if (encryption.isEncrypted() || documentWriter.getDocument().getSecurity() != null)
			{
				documentWriter.writeText(getDecryptedBytes());
			}
			else {
				documentWriter.writeTextRawWithoutEncryption(getCharBuffer(), start, end - start);
			}
		}
	}
	
	/**
	 * Gets the text this string represents.
	 * @return The text this string represents.
	 */
	public String getText()
	{
		if (decoded)
		{
			return this.decodedText;
		}
		byte[] rawBytes = getDecryptedBytes();
		
		try
		{
			if (rawBytes.length > 1 && toUnsigned(rawBytes[0]) == 254 && toUnsigned(rawBytes[1]) == 255)
			{
				try
				{		
					decodedText = new String(rawBytes, 2, rawBytes.length - 2, charsetName);
				}
				catch (Exception ex)
				{
					ex.printStackTrace(System.err);
				}
			}
			else
			{
				decodedText = PdfDocEncoding.decode(rawBytes);
			}
		}
		catch (Exception ex)
		{
			throw (RuntimeException)passThrough(ex);
		}
		decoded = true;
        return decodedText;
	}
	
	/**
	 * Gets the bytes of this string,
	 * decrypting them if necessary.
	 * @return The bytes of this string,
	 * decrypted if necessary.
	 */
	public byte[] getDecryptedBytes()
	{
		if (decryptedBytes != null)
		{
			return decryptedBytes;
		}
		if (getCharBuffer()[start] == '(')
		{
			decryptedBytes = readLiteralBytes();
		}
		else
		{
			decryptedBytes = readHexBytes();
		}
		if (encryption.isEncrypted() && encryption.getOwner().getDecryptor() != null && (!encryption.getOwner().getDecryptor().isDisabled()))
		{
			encryption.decrypt(decryptedBytes, 0, decryptedBytes.length);
		}
		return decryptedBytes;
	}
	
	/**
	 * Gets the raw bytes of this string.
	 * @return The raw bytes of this string.
	 */
	public byte[] getRawBytes()
	{
		if (rawBytes != null)
		{
			return rawBytes;
		}
		if (getCharBuffer()[start] == '(')
		{
			rawBytes = readLiteralBytes();
		}
		else
		{
			rawBytes = readHexBytes();
		}
		return rawBytes;
	}
}
