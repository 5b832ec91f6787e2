package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * <p>
 * This class represents an PDF numeric object of type integer or float.
 * </p>
 */
public class PdfNumber extends ParserUtil
{
	
	/**
	 * The start of this object in its parent buffer.
	 */
	private int start;
	/**
	 * The end of the object in its parent buffer.
	 */
	private int end;
	/**
	 * The end of the object in its parent buffer
	 * including trailing whitespace.
	 */
	private int endWithWhitespace;
	/**
	 * The integer value of this object.
	 */
	private int intValue;
	/**
	 * The float value of this object.
	 */
	private float floatValue;
	
	/**
	 * Indicates if this object has a decimal point.
	 */
	private boolean hasDecimalPoint = false;
	/**
	 * Indicates whether this object's value has been parsed.
	 */
	private boolean parsed = false;
	
	/**
	 * Initializes a new PDF number object from a character stream.
	 * <p>
	 * The ending whitespace includes any whitespace following the end of
	 * the object.
	 * </p>
	 * @param charBuffer The parent character stream.
	 * @param index The start of the object in the parent character stream.
	 */
	PdfNumber(byte[] charBuffer, int index)
	{
		super(charBuffer);
		floatValue = 0;
		intValue = 0;
		start = index;
		if (charBuffer[index] == '+' || charBuffer[index] == '-')
		{
			index++;
		}
		if (charBuffer[index] == '+' || charBuffer[index] == '-')
		{
			index++;
			start++;
		}
		index = skipNumbers(index);
		if (index < charBuffer.length)
		{
			if (charBuffer[index] == '.')
			{
				hasDecimalPoint = true;
				index++;
				index = skipNumbers(index);
			}
		}
		end = index;
		endWithWhitespace = skipTrailingWhiteSpace(end);
	}
	
	/**
	 * Parses a float value.
	 * @param index The start index of the value.
	 * @return A float decoded from the passed index.
	 */
	private float parseFloat(int index)
	{
		int intvalue = 0;
		int digitCount = 0;
		float fltvalue;

		while (getCharBuffer()[index] == '0')
		{
			index++;
		}
		while (isNumber(index))
		{
			intvalue = (intvalue * 10 + toUnsigned(getCharBuffer()[index]) - '0');
			digitCount++;
			index++;
		}
		if (getCharBuffer()[index] == '.')
		{
			index++;
			int decimalPlaces = 1;
			while (index < getCharBuffer().length && isNumber(index) && digitCount < 9)
			{
				intvalue = (intvalue * 10 + toUnsigned(getCharBuffer()[index]) - '0');
				decimalPlaces *= 10;
				digitCount++;
				index++;
			}
			fltvalue = (float)((float)intvalue / (float)decimalPlaces);
			return fltvalue;
		}
		return intvalue;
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
	 * Parses an integer value.
	 * @param index The start index of the value.
	 * @return An integer decoded from the passed index.
	 */
	private int parseInt(int index)
	{
		int value = 0;
		while (index < getCharBuffer().length && getCharBuffer()[index] == '0')
		{
			index++;
		}
		while (index < getCharBuffer().length && isNumber(index))
		{
			value = (value * 10 + toUnsigned(getCharBuffer()[index]) - '0');
			index++;
		}
		return value;
	}
	
	/**
	 * Parses the integer or float value of this object, depending on
	 * whether it contains a decimal point.
	 */
	private void parseValue()
	{
		if (this.hasDecimalPoint)
		{
			switch (getCharBuffer()[start])
			{
				case '+':
					floatValue = (parseFloat(start + 1));
					break;
				case '-':
					floatValue = (-parseFloat(start + 1));
					break;
				default:
					floatValue = (parseFloat(start));
					break;
			}
		}
		else
		{
			switch (getCharBuffer()[start])
			{
				case '+':
					intValue = (parseInt(start + 1));
					break;
				case '-':
					intValue = (-parseInt(start + 1));
					break;
				default:
					intValue = (parseInt(start));
					break;
			}
		}
		parsed = true;
	}
	
	/**
	 * Returns the start of the object in the parent buffer.
	 * @return The start of the object in the parent buffer.
	 */
	@Override
	public int getStart()
	{
		return start;
	}
	
	/**
	 * Returns the end of the object in the parent buffer.
	 * @return The end of the object in the parent buffer.
	 */
	@Override
	public int getEnd()
	{
		return endWithWhitespace;
	}
	
	@Override
	public ObjectType getType()
	{
		return ObjectType.NUMBEROBJECT;
	}
	
	@Override
	public void draw(DocumentWriter documentWriter)
	{
		if (canDraw())
		{
			documentWriter.writeNumber(getCharBuffer(), start, end - start);
		}
	}
	
	/**
	 * Determines the integer value of this object
	 * @return The integer value of this object
	 */
	public int getIntValue()
	{
		if (!parsed)
		{
			parseValue();
		}
		if (this.hasDecimalPoint)
		{
			return ((int)floatValue);
		}
		return intValue;
	}
	
	/**
	 * Determines the float value of this object
	 * @return The float value of this object
	 */
	public float getFloatValue()
	{
		if (!parsed)
		{
			parseValue();
		}
		if (this.hasDecimalPoint)
		{
			return floatValue;
		}
		return intValue;
	}
}
