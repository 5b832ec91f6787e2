package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PdfDocument;

/**
 * <p>
 * This class represents an indirect object reference.
 * </p>
 */
public class PdfReference extends ParserUtil
{
	
	/**
	 * The parent document.
	 */
	private PdfDocument document;
	/**
	 * The start of this object in the parent character stream.
	 */
	private int start;
	/**
	 * The end of this object in the parent character stream.
	 */
	private int endWithWhitespace;
	/**
	 * The object number of this reference.
	 */
	private int objectNumber = 0;
	/**
	 * The IndirectObject that this reference represents.
	 */
	private IndirectObject resolved = null;
	
	/**
	 * Creates a new PdfReference from a character stream and its parent document.
	 * @param document The parent document.
	 * @param charBuffer The character stream containing the definition of this object.
	 * @param index The index of this object in the parent character stream.
	 */
	public PdfReference(PdfDocument document, byte[] charBuffer, int index)
	{
		super(charBuffer);
		int start;
		this.document = document;
		this.start = start = index;
		while (isNumber(start))
		{
			objectNumber = (objectNumber * 10 + toUnsigned(getCharBuffer()[start]) - '0');
			start++;
		}
		while (getCharBuffer()[start] != 'R')
		{
			start++;
		}
		start++;
		endWithWhitespace = skipWhiteSpace(start);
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
	
	@Override
	public int getStart()
	{
		return start;
	}
	
	@Override
	public ParserUtil resolve(ObjectResolver resolver)
	{
		if (this.resolved == null)
		{
			resolved =  document.getObjectTable().getIndirectObject(objectNumber);
			if (resolved == null)
			{
				return null;
			}
		}
		return resolved.getObject(resolver);
	}
	
	public void writeObject(DocumentWriter documentWriter)
	{
		IndirectObject object = document.getObjectTable().getIndirectObject(objectNumber);
		if (object == null)
		{
			documentWriter.writeNull();
		}
		else
		{
			object.writeObject(documentWriter);
		}
	}
	
	@Override
	public int getEnd()
	{
		return endWithWhitespace;
	}
	
	@Override
	public ObjectType getType()
	{
		return ObjectType.REFERENCEOBJECT;
	}
	
	@Override
	public void draw(DocumentWriter documentWriter)
	{
		IndirectObject object = document.getObjectTable().getIndirectObject(objectNumber);
		if (object == null)
		{
			documentWriter.writeNull();
		}
		else
		{
			object.drawReference(documentWriter);
		}
	}
	
	/**
	 * Resolves and returns the actual IndirectObject that this reference
	 * represents.
	 * @return The actual IndirectObject that this reference
	 * represents.
	 */
	public IndirectObject getIndirectObject2()
	{
		return document.getObjectTable().getIndirectObject(objectNumber);
	}
	
	/**
	 * Gets the parent PdfDocument.
	 * @return The parent PdfDocument.
	 */
	public PdfDocument getDocument()
	{
		return this.document;
	}
	
	/**
	 * Gets the object number of this reference.
	 * @return The object number of this reference.
	 */
	public int getObjectNumber()
	{
		return this.objectNumber;
	}
}
