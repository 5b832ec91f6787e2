package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.EmptyDocumentException;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PageList;
import com.dravomex.dynamicpdf.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.zip.Deflater;

import org.xml.sax.SAXException;

public class PdfObjectWriter extends DocumentWriter
{
	private OutputStream output;
	private byte[] idBytes;
	ObjectEntry lastObject;

	private PageTracker crossReference;
	private int firstPageObject;
	private ObjectTable objects;
	private ResourceList resourceList;
	Security security;
	private Encrypter encrypter;

	int position;
	int segmentStart;

	private int objectNumber = 0;
	boolean needsSeparator = false;
	// Priority for the current object
	private int priority = Integer.MIN_VALUE;

	ObjectEntry currentObject = null;

	private byte objectFlags = 0;

	private String uniqueId = messages[3] + System.currentTimeMillis();

	// Buffers
	byte[] buffer;
	private int bufferSize = 8192;

	private byte[][] bufferHistory = new byte[3][];
	private int[] bufferHistoryLengths = new int[3];
	private int bufferCount = 0;

	int streamLength = 0;
	private int retiredCapacity = 4096;

	// Buffer sizes
	private final static int BUFFER_SIZE = 4096;

	// Segment sizes
	private final static int SEGMENT_SIZE = 4096;

	public PdfObjectWriter(OutputStream output, Document document)
	{
		super(document);

		// Copy the unique identifier
		idBytes = uniqueId.getBytes();

		this.output = output;

		// Initialize the buffer
		buffer = new byte[BUFFER_SIZE];

		security = document.getSecurity();

		objects = new ObjectTable(getDocument().getPages().size());
	}

	static
	{
		String[] decoded = new String[6];
		int secondStart = -1;
		char length = '\u0016';
		int start = -1;
		int index = 0;
		int nextIndex;

		while (true)
		{
			start++;
			int end = length + start;
			String value = decrypt(37, toCharArray("".substring(start, end)));
			nextIndex = index + 1;
			decoded[index] = value;
			if (end >= 90)
				break;

			length = "".charAt(end);
			index = nextIndex;
			start = end;
		}

		char secondLength = '\u001d';

		while (true)
		{
			secondStart++;
			int end = secondLength + secondStart;
			String value = decrypt(112, toCharArray("".substring(secondStart, end)));
			int following = nextIndex + 1;
			decoded[nextIndex] = value;
			if (end >= 50)
				break;

			secondLength = "".charAt(end);
			nextIndex = following;
			secondStart = end;
		}

		messages = decoded;
	}

	private static String decrypt(int k, char[] ss)
	{
		char key = (char) k;
		for (int x = 0, n = ss.length; x < n; x++)
		{
			char sv = ss[x];

			char k1;
			switch (x % 7)
			{
			case 0:
				k1 = (char) 37;
				break;
			case 1:
				k1 = (char) 122;
				break;
			case 2:
				k1 = (char) 43;
				break;
			case 3:
				k1 = (char) 12;
				break;
			case 4:
				k1 = (char) 114;
				break;
			case 5:
				k1 = (char) 103;
				break;
			default:
				k1 = (char) 5;
				break;
			}

			ss[x] = (char) (sv ^ k1 ^ key);
		}

		return new String(ss).intern();
	}

	private static <T extends Exception> T asException(T exception)
	{
		return exception;
	}

	private void writeEscapedString(String s)
	{
		try
		{
			ensureCapacity(s.length() * 2);
			for (int i = 0; i < s.length(); i++)
			{
				byte b = (byte) s.charAt(i);
				switch (b)
				{
				case '\r':
					buffer[position++] = '\\';
					buffer[position++] = 'r';
					break;
				case '\\':
				case '(':
				case ')':
					buffer[position++] = '\\';
					buffer[position++] = b;
					break;
				default:
					buffer[position++] = b;
					break;
				}
			}
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	private void writeRawString(String s)
	{
		ensureCapacity(s.length());
		for (int i = 0; i < s.length(); i++)
			buffer[position++] = (byte) s.charAt(i);
	}

	private byte[] toRawBytes(String s)
	{
		byte[] bytes = new byte[s.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) s.charAt(i);
		return bytes;
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 5;
		return chars;
	}

	private void writePages(int objectNumber) throws IOException, ParseException, SAXException
	{
		int pageCount = getDocument().getPages().size();

		// Track the last written object of each page
		crossReference = new PageTracker(pageCount);

		boolean hasSections = false;

		try
		{
			hasSections = getDocument().getSections().getCount() == 0 ? false : true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}

		int pageObject = firstPageObject;

		// If we have too many pages, count them in groups
		int leafCount = getDocument().getPages().size() > 16 ? 2 : 1;
		int startPage = 1;
		int pagePriority = Integer.MIN_VALUE;
		int i = 0;

		try
		{
			while (i < getDocument().getPages().size())
			{
				if (hasSections)
				{
					try
					{
						if (isSectionStart(i))
							startPage = getCurrentSection().getStartingPageNumber();
					}
					catch (GeneratorException exception)
					{
						throw asException(exception);
					}

				}
				try
				{
					i++;
					getDocument().getPages().getPage(i - 1).setStartObjectNumber(this.objectNumber);
					getDocument().getPages().getPage(i - 1).drawPage(this, leafCount, i, startPage);
				}
				catch (GeneratorException exception)
				{
					throw asException(exception);
				}

				// Push the working object onto the history
				crossReference.add(lastObject);

				if (i == 1)
					objects.get(pageObject++).setPriority(Integer.MAX_VALUE);
				else
					objects.get(pageObject++).setPriority(pagePriority++);

				// Finish the page in the resource list
				resourceList.finalizePage();

				startPage++;

				if (i % 16 == 0)
					leafCount++;
			}
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	private void fixLengths()
	{
		SegmentRef[] refs = getSegmentRefs();

		for (int i = 0; i < refs.length; i++)
		{
			ObjectEntry entry = objects.get(refs[i].getObjectNumber());
			int start = entry.getOffset() + Integer.toString(entry.getObjectNumber()).length() + 18;
			refs[i].setStart(start);
			int end = start + refs[i].getLength() + 10;
			refs[i].setEnd(end);
		}
	}

	private void writeSpace()
	{
		ensureCapacity(1);
		buffer[position++] = ' ';
	}

	private void writeNewline()
	{
		ensureCapacity(1);
		buffer[position++] = '\n';
	}

	private void separateIfNeeded()
	{
		try
		{
			if (needsSeparator)
				writeSpace();
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	private void writeEncryption() throws IOException, ParseException, SAXException
	{
		try
		{
			if (security != null)
			{
				setEncryptObjectNumber(objectNumber);
				writeBeginObject();
				security.draw(this, encrypter);
				writeEndObject();
			}
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	Encrypter getEncrypter()
	{
		return encrypter;
	}

	ObjectEntry getPageEntry()
	{
		return objects.get(getPageObjectNumber());
	}

	ObjectEntry getRootObject()
	{
		return objects.get(0);
	}

	ObjectEntry getLastObject() throws Exception
	{
		try
		{
			return getLastObjectIndex() < 0 ? null : objects.get(getLastObjectIndex());
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	byte[] getIdBytes()
	{
		return idBytes;
	}

	PageTracker getCrossReference()
	{
		return crossReference;
	}

	public ObjectTable getObjects()
	{
		return objects;
	}

	// Writing goes directly to the current buffer.

	// Write single byte directly to the buffer.
	@Override
	public void writeByte(byte val)
	{
		ensureCapacity(1);
		buffer[position++] = val;
	}

	// Write a stream length, padded to the AES block size when needed.
	@Override
	public void writeStreamLength(int position)
	{
		try
		{
			if ((security != null) && security.getEncryptionAlgorithm() == EncryptionMethod.AES)
			{
				boolean skipsPadding;
				try
				{
					skipsPadding = security.skipsStreamPadding();
				}
				catch (GeneratorException exception)
				{
					throw asException(exception);
				}

				if (!skipsPadding)
				{
					position = position + 16 + 16 - position % 16;
				}
			}

			writeNumber(position);
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	@Override
	public void writePrecompressedStream(PrecompressedStream data)
	{
		// Set there is data stream flag
		currentObject.setFlags((byte) (currentObject.getFlags() | 0x80));
		streamLength += data.getLength();

		// The segment ends here
		addRawSegment();

		PrecompressedSegment segment = new PrecompressedSegment(data);

		currentObject.getSegments().add(segment);
	}

	@Override
	public void writeString(String value)
	{
		// Enclosing brackets
		ensureCapacity(1);
		buffer[position++] = '(';
		// Write the string
		writeEscapedString(value);
		// End bracket
		ensureCapacity(1);
		buffer[position++] = ')';

		needsSeparator = true;
	}

	@Override
	public void writeString(byte[] value)
	{
		// Enclosing brackets
		ensureCapacity(value.length + 2);
		buffer[position++] = '(';
		// Write the string
		System.arraycopy(value, 0, buffer, position, value.length);
		position += value.length;
		// End bracket
		buffer[position++] = ')';

		needsSeparator = true;
	}

	// Automatically adds the flag for a data stream
	@Override
	public void writeStreamData(byte[] data, int length)
	{
		writeStreamData(data, 0, length);
	}

	// Automatically adds the flag for a data stream
	@Override
	public void writeStreamData(byte[] data, int offset, int length)
	{
		// Set there is data stream flag
		currentObject.setFlags((byte) (currentObject.getFlags() | 0x80));
		streamLength += length;

		// The segment ends here
		addRawSegment();

		ByteSegment segment = new ByteSegment(data, offset, length);

		currentObject.getSegments().add(segment);
	}

	@Override
	public void writeUnicodeString(byte[] value, boolean addByteOrderMarkers)
	{
		// Worst case: every byte escaped, plus markers and brackets
		ensureCapacity(value.length * 4 + 4);
		// Enclosing brackets
		buffer[position++] = '(';
		// Add byte order markers
		if (addByteOrderMarkers)
		{
			buffer[position++] = (byte) 0xFE;
			buffer[position++] = (byte) 0xFF;
		}
		// Write the string
		for (int i = 0; i < value.length; i++)
		{
			// each byte is one character, so its high byte is 0
			writeEscapedByte((byte) 0);
			writeEscapedByte(value[i]);
		}
		// End bracket
		buffer[position++] = ')';

		needsSeparator = false;
	}

	public void addRawSegment()
	{
		try
		{
			if (segmentStart != position)
			{
				currentObject.getSegments().add(new RawSegment(buffer, segmentStart, position - segmentStart));
				segmentStart = position;
			}
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	void writeEscapedByte(byte b)
	{
		try
		{
			switch (b)
			{
			case '\n':
				buffer[position++] = '\\';
				buffer[position++] = 'n';
				break;
			case '\t':
				buffer[position++] = '\\';
				buffer[position++] = 't';
				break;
			case '\r':
				buffer[position++] = '\\';
				buffer[position++] = 'r';
				break;
			case '\f':
				buffer[position++] = '\\';
				buffer[position++] = 'f';
				break;
			case '\b':
				buffer[position++] = '\\';
				buffer[position++] = 'b';
				break;
			case '(':
			case ')':
			case '\\':
				buffer[position++] = '\\';
				buffer[position++] = b;
				break;
			default:
				buffer[position++] = b;
				break;
			}
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	@Override
	public void writeEncryptedStream(byte[] data, int length)
	{
		writeEncryptedStream(data, 0, length);
	}

	@Override
	public void writeEncryptedStream(byte[] data, int offset, int length)
	{
		// Set there is data stream flag
		currentObject.setFlags((byte) (currentObject.getFlags() | 0x80));
		streamLength += length + 16 + (16 - length % 16);

		// The segment ends here
		addRawSegment();

		EncryptedSegment segment = new EncryptedSegment(data, offset, length);

		currentObject.getSegments().add(segment);
	}

	// Write a byte without checking buffer length.
	void writeRawByte(byte val)
	{
		buffer[position++] = val;
	}

	public void setObjectFlags(byte flags)
	{
		objectFlags = flags;
	}

	/**
	 * Creates a PDF file for the document.
	 */
	@Override
	public void draw() throws IOException, ParseException, SAXException
	{
		// Setup the security
		if (security != null)
		{
			getDocument().requireLicense(3);

			// Get an encrypter object for the document
			encrypter = security.getEncrypter(idBytes);
		}

		// Draw the dependencies of the pages first
		PageList pages = getDocument().getPages();
		// The objects start at the first page
		firstPageObject = pages.getPageTreeNodeCount() + 1;
		for (int i = 0; i < pages.size(); i++)
		{
			if (pages.getPage(i).getPendingElements() != null)
				registerPage(pages.getPage(i), firstPageObject + i);
		}
		try
		{
			switch (getDocument().getPdfVersion().getValue())
			{
			case 13:
				output.write(text_pdf_1_3_header, 0, text_pdf_1_3_header.length);
				break;
			case 14:
				output.write(text_pdf_1_4_header, 0, text_pdf_1_4_header.length);
				break;
			case 15:
				output.write(text_pdf_1_5_header, 0, text_pdf_1_5_header.length);
				break;
			case 16:
				output.write(text_pdf_1_6_header, 0, text_pdf_1_6_header.length);
				break;
			case 17:
				output.write(text_pdf_1_7_header, 0, text_pdf_1_7_header.length);
				break;
			default:
				output.write(text_pdf_1_4_header, 0, text_pdf_1_4_header.length);
				break;
			}
		}
		catch (IOException exception)
		{
			throw new GeneratorException(messages[1] + exception);
		}

		int lastLevelObject = firstPageObject + getDocument().getPages().size() + 1;

		if (getDocument().getOptimization() != null)
		{
			getDocument().requireLicense(3);

			resourceList = new OptimizedResourceList(lastLevelObject, getDocument().getPages().size());
		}
		else
			resourceList = new ResourceList(lastLevelObject, getDocument().getPages().size());

		priority = Integer.MAX_VALUE - 2;
		getDocument().drawInitialObjects(this);

		// Draw the tree of page dictionaries in objects
		pages.drawPageTree(this, firstPageObject, lastLevelObject - 2);

		// Write the pages.
		priority = Integer.MAX_VALUE - 2;
		writePages(lastLevelObject);

		priority = Integer.MAX_VALUE - 1;
		markObjectNumber(objectNumber);
		getDocument().drawFinalObjects(this);
		prepareResources(resourceList);
		priority = Integer.MAX_VALUE - 2;
		resourceList.drawResources(this);
		crossReference.finish();

		priority = Integer.MAX_VALUE - 1;
		writeEncryption();

		// Prepare the object table, fix up the segment lengths and write it out
		ObjectTableWriter tableWriter = objects.prepareOutput(this);
		if (getSegmentRefs() != null && getSegmentRefs().length > 0)
			fixLengths();
		tableWriter.writeTo(output);
	}

	@Override
	public int getObjectNumber()
	{
		return objectNumber;
	}

	@Override
	public int getObjectNumber(int offset)
	{
		return objectNumber + offset;
	}

	@Override
	public int getPageObject(int page)
	{
		try
		{
			if (page > getDocument().getPages().size() || page < 1)
			{
				if (getDocument().getPages().size() > 0)
					throw new GeneratorException(messages[5]);
				else
					throw new EmptyDocumentException(messages[0]);
			}
			else
				return firstPageObject + (page - 1);
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Access to current resource list
	@Override
	public DocumentResourceList getResources()
	{
		return resourceList;
	}

	@Override
	public int getWriterType()
	{
		return 1;
	}

	// Helper function for buffer writing
	void ensureCapacity(int bytesNeeded)
	{
		try
		{
			// Check if we need to adjust the buffer
			if ((position + bytesNeeded) <= buffer.length)
				return;

			// Add another segment before resetting the buffer
			if (currentObject != null)
				addRawSegment();

			// Grow the history arrays when they are full
			if (bufferCount == bufferHistory.length)
			{
				byte[][] newHistory = new byte[bufferHistory.length * 3][];
				int[] newHistoryLengths = new int[bufferHistory.length * 3];

				System.arraycopy(bufferHistory, 0, newHistory, 0, bufferHistory.length);
				System.arraycopy(bufferHistoryLengths, 0, newHistoryLengths, 0, bufferHistoryLengths.length);

				bufferHistory = newHistory;
				bufferHistoryLengths = newHistoryLengths;
			}
			bufferHistory[bufferCount] = buffer;
			bufferHistoryLengths[bufferCount++] = position;

			// Create a bigger buffer if necessary
			if (bufferSize < bytesNeeded)
				buffer = new byte[bytesNeeded];
			else
				buffer = new byte[bufferSize];
			retiredCapacity += buffer.length;

			// Reset the position and the segment start
			segmentStart = 0;
			position = 0;

			bufferSize += BUFFER_SIZE;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	@Override
	public int getOutputLength()
	{
		try
		{
			// Buffered bytes plus the bytes already in the output stream, which only a byte array stream can tell
			return (position + (output instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) output).size() : 0));
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Write a fast int
	void writeInt(int value)
	{
		// Room for ten digits
		final int MAX_CHARACTERS = 10;
		int checkVal;

		ensureCapacity(MAX_CHARACTERS);

		// Find first nonzero character, and then stream the rest of them out
		// Determine range
		if (value < 10)
			checkVal = 1;
		// Simple ranges
		else if (value < 100)
			checkVal = 10;
		else if (value < 1000)
			checkVal = 100;
		else if (value < 10000)
			checkVal = 1000;
		else if (value < 100000)
			checkVal = 10000;
		else if (value < 1000000)
			checkVal = 100000;
		else if (value < 10000000)
			checkVal = 1000000;
		else
			checkVal = 1000000000;

		boolean leadingZeros = true;

		while (checkVal >= 1)
		{
			byte b = (byte) (value / checkVal);

			if (!leadingZeros || b > 0)
			{
				buffer[position++] = (byte) (b + '0');
				leadingZeros = false;
			}

			value -= b * checkVal;
			checkVal /= 10;
		}

		if (leadingZeros)
			buffer[position++] = (byte) ('0');
	}

	public void setPriority(int value)
	{
		priority = value;
	}

	@Override
	public void writeTrue()
	{
		ensureCapacity(4);
		buffer[position++] = 't';
		buffer[position++] = 'r';
		buffer[position++] = 'u';
		buffer[position++] = 'e';
	}

	int getPosition()
	{
		return position;
	}

	// Write the specified buffer to the current buffer, resizing if needed.
	@Override
	public void write(byte[] buffer)
	{
		ensureCapacity(buffer.length);
		System.arraycopy(buffer, 0, this.buffer, position, buffer.length);
		position += buffer.length;
	}

	@Override
	public void write(byte[] buffer, int length)
	{
		ensureCapacity(length);
		System.arraycopy(buffer, 0, this.buffer, position, length);
		position += length;
	}

	@Override
	public void write(byte[] buffer, int offset, int length)
	{
		ensureCapacity(length);
		System.arraycopy(buffer, offset, this.buffer, position, length);
		position += length;
	}

	@Override
	public void writeArrayClose()
	{
		ensureCapacity(1);
		// End the array
		buffer[position++] = ']';

		needsSeparator = false;
	}

	// Start an array
	@Override
	public void writeArrayOpen()
	{
		ensureCapacity(1);
		// Start the array
		buffer[position++] = '[';

		needsSeparator = false;
	}

	// Start an object and return the reference number
	@Override
	public int writeBeginObject()
	{
		// Get the entry for the current object number
		currentObject = objects.getOrCreate(objectNumber);
		currentObject.setPriority(priority);
		// Set the current object flags
		currentObject.setFlags(objectFlags);

		needsSeparator = false;

		return objectNumber;
	}

	// Boolean value
	@Override
	public void writeBoolean(boolean value)
	{
		try
		{
			separateIfNeeded();
			if (value)
			{
				ensureCapacity(4);
				System.arraycopy(text_true, 0, buffer, position, text_true.length);
				position += 4;
			}
			else
			{
				ensureCapacity(5);
				System.arraycopy(text_false, 0, buffer, position, text_false.length);
				position += 5;
			}

			needsSeparator = true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	@Override
	public void writeDictionaryClose()
	{
		ensureCapacity(2);
		buffer[position++] = '>';
		buffer[position++] = '>';

		needsSeparator = false;
	}

	// Start a dictionary
	@Override
	public void writeDictionaryOpen()
	{
		ensureCapacity(2);
		buffer[position++] = '<';
		buffer[position++] = '<';

		needsSeparator = false;
	}

	@Override
	public void writeEndObject()
	{
		// Make sure any trailing bytes are added before nulling the object
		addRawSegment();
		lastObject = currentObject;
		currentObject = null;

		objectNumber++;
	}

	// Write a name with a single character
	@Override
	public void writeName(byte name)
	{
		ensureCapacity(2);
		buffer[position++] = '/';
		buffer[position++] = name;

		needsSeparator = true;
	}

	// Write a name with a single character and number
	@Override
	public void writeName(byte name, int number)
	{
		try
		{
			// Name + number could be a long name in some cases
			ensureCapacity(12);
			buffer[position++] = '/';
			buffer[position++] = name;
			int checkVal;

			if (number < 100000000)
			{
				checkVal = 10000000;
				boolean leadingZeros = true;
				// Write out each section

				while (checkVal >= 1)
				{
					byte b = (byte) (number / checkVal);

					if (!leadingZeros || b > 0)
					{
						buffer[position++] = (byte) (b + '0');
						leadingZeros = false;
					}

					number -= b * checkVal;
					checkVal /= 10;
				}

				if (leadingZeros)
					buffer[position++] = (byte) ('0');

				needsSeparator = true;
			}
			else
				throw new GeneratorException(messages[2]);
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Write a name
	@Override
	public void writeName(String name)
	{
		ensureCapacity(1);
		buffer[position++] = '/';
		writeRawString(name);

		needsSeparator = true;
	}

	// Write a name
	@Override
	public void writeName(byte[] name)
	{
		ensureCapacity(1);
		buffer[position++] = '/';
		write(name);

		needsSeparator = true;
	}

	@Override
	public void writeName(byte[] buffer, int start, int length)
	{
		write(buffer, start, length);

		needsSeparator = true;
	}

	@Override
	public void writeName(byte[] name, String appendName)
	{
		ensureCapacity(1);
		buffer[position++] = '/';
		write(name);
		writeRawString(appendName);

		needsSeparator = true;
	}

	// Null value
	@Override
	public void writeNull()
	{
		separateIfNeeded();

		ensureCapacity(4);
		System.arraycopy(text_null, 0, buffer, position, text_null.length);
		position += 4;

		needsSeparator = true;
	}

	// Real number value
	@Override
	public void writeNumber(float value)
	{
		try
		{
			separateIfNeeded();

			// Make sure we have 9 characters, which is 8 plus the decimal
			// points
			final int MAX_CHARACTERS = 10;
			int checkVal;

			ensureCapacity(MAX_CHARACTERS);

			// Fix up for 2 decimals. To write the decimal back out, all we need
			// is to track if any of the tens place decimals are present, and
			// then we can add a decimal if there are any digits there or after
			int posValue = (int) (value * 100);

			// Handle negative values
			if (posValue < 0)
			{
				posValue = -posValue;
				buffer[position++] = (byte) ('-');
			}

			// Determine range
			if (posValue < 10)
				checkVal = 10;
			// Simple ranges
			else if (posValue < 100)
				checkVal = 10;
			else if (posValue < 1000)
				checkVal = 100;
			else if (posValue < 10000)
				checkVal = 1000;
			else if (posValue < 100000)
				checkVal = 10000;
			else if (posValue < 1000000)
				checkVal = 100000;
			else if (posValue < 10000000)
				checkVal = 1000000;
			else if (posValue < 100000000)
				checkVal = 10000000;
			else if (posValue < 1000000000)
				checkVal = 100000000;
			else
				throw new GeneratorException(messages[4]);

			final int FIXEDPOINT_VALUE = 100;

			// Write out each section
			boolean leadingZeros = true;
			while (checkVal >= FIXEDPOINT_VALUE)
			{
				int b = posValue / checkVal;

				if (!leadingZeros || b > 0)
				{
					buffer[position++] = (byte) (b + '0');
					leadingZeros = false;
				}

				posValue -= b * checkVal;
				checkVal /= 10;
			}

			if (posValue > 0)
				buffer[position++] = '.';

			while (posValue > 0)
			{
				byte b = (byte) (posValue / checkVal);
				buffer[position++] = (byte) (b + '0');
				posValue -= b * checkVal;
				checkVal /= 10;
				leadingZeros = false;
			}

			if (leadingZeros)
			{
				// Write the minimum beginning decimals
				buffer[position++] = '0';
				leadingZeros = false;
			}

			needsSeparator = true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Number value
	@Override
	public void writeNumber(int value)
	{
		try
		{
			separateIfNeeded();
			// Make sure we have 11 characters, which is 10 plus the sign
			final int MAX_CHARACTERS = 11;
			int checkVal;

			ensureCapacity(MAX_CHARACTERS);

			// Handle negative values
			if (value < 0)
			{
				value = -value;
				buffer[position++] = (byte) ('-');
			}

			// Determine range
			if (value < 10)
				checkVal = 1;
			// Simple ranges
			else if (value < 100)
				checkVal = 10;
			else if (value < 1000)
				checkVal = 100;
			else if (value < 10000)
				checkVal = 1000;
			else if (value < 100000)
				checkVal = 10000;
			else if (value < 1000000)
				checkVal = 100000;
			else if (value < 10000000)
				checkVal = 1000000;
			else
				checkVal = 1000000000;

			// Write out each section
			boolean leadingZeros = true;

			while (checkVal >= 1)
			{
				byte b = (byte) (value / checkVal);

				if (!leadingZeros || b > 0)
				{
					buffer[position++] = (byte) (b + '0');
					leadingZeros = false;
				}

				value -= b * checkVal;
				checkVal /= 10;
			}

			if (leadingZeros)
				buffer[position++] = (byte) ('0');

			needsSeparator = true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Number value
	@Override
	public void writeNumber(short s)
	{
		try
		{
			int value = (int) s;
			separateIfNeeded();
			// Make sure we have 11 characters, which is 10 plus the sign
			final int MAX_CHARACTERS = 11;
			int checkVal;

			ensureCapacity(MAX_CHARACTERS);

			// Handle negative values
			if (value < 0)
			{
				value = -value;
				buffer[position++] = (byte) ('-');
			}

			// Determine range
			if (value < 10)
				checkVal = 1;
			// Simple ranges
			else if (value < 100)
				checkVal = 10;
			else if (value < 1000)
				checkVal = 100;
			else if (value < 10000)
				checkVal = 1000;
			else
				checkVal = 10000;

			// Write out each section
			boolean leadingZeros = true;

			while (checkVal >= 1)
			{
				byte b = (byte) (value / checkVal);

				if (!leadingZeros || b > 0)
				{
					buffer[position++] = (byte) (b + '0');
					leadingZeros = false;
				}

				value -= b * checkVal;
				checkVal /= 10;
			}

			if (leadingZeros)
				buffer[position++] = (byte) ('0');

			needsSeparator = true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Real number value
	@Override
	public void writeNumber(byte[] value, int offset, int length)
	{
		separateIfNeeded();
		write(value, offset, length);
		needsSeparator = true;
	}

	// Real number value
	@Override
	public void writeNumber0()
	{
		separateIfNeeded();
		ensureCapacity(1);

		buffer[position++] = '0';
		needsSeparator = true;
	}

	// Real number value
	@Override
	public void writeNumber1()
	{
		separateIfNeeded();

		ensureCapacity(1);

		buffer[position++] = '1';
		needsSeparator = true;
	}

	@Override
	public void writeNumberColor(float value)
	{
		try
		{
			separateIfNeeded();
			// Color values are written with four decimal places
			final int COLOR_SCALE = 10000;
			final int MAX_CHARACTERS = 5;
			int checkVal;

			int posValue = (int) (value * COLOR_SCALE);

			ensureCapacity(MAX_CHARACTERS);

			if (posValue <= 0)
				buffer[position++] = '0';
			else if (posValue >= COLOR_SCALE)
				buffer[position++] = '1';
			else
			{
				// Determine range
				checkVal = 1000;
				buffer[position++] = '.';
				// Write out each section
				boolean leadingZeros = true;
				while (posValue > 0)
				{
					byte b = (byte) (posValue / checkVal);
					buffer[position++] = (byte) (b + '0');
					posValue -= b * checkVal;
					checkVal /= 10;
					leadingZeros = false;
				}

				if (leadingZeros)
				{
					// Write the last zero back out
					--position;
					buffer[position++] = '0';
				}
			}

			needsSeparator = true;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Number value
	@Override
	public void writeNumberNeg1()
	{
		separateIfNeeded();
		ensureCapacity(2);
		buffer[position++] = '-';
		buffer[position++] = '1';

		needsSeparator = true;
	}

	// Define a reference to another object
	@Override
	public void writeReference(int objectNo)
	{
		separateIfNeeded();
		// Add the raw segment to this point and add the reference
		addRawSegment();
		currentObject.getSegments().add(new ReferenceSegment(objects.getOrCreate(objectNo)));

		needsSeparator = true;
	}

	// Define a reference to another object within this one
	@Override
	public void writeReferenceShallow(int objectNo)
	{
		separateIfNeeded();
		// Add the raw segment to this point and add the reference
		addRawSegment();
		currentObject.getSegments().addShallow(new ReferenceSegment(objects.getOrCreate(objectNo)));

		needsSeparator = true;
	}

	// Stream data
	@Override
	public void writeStream(byte[] data, int length)
	{
		writeStream(data, 0, length);
	}

	@Override
	public void writeStream(byte[] data, int offset, int length)
	{
		// Set there is data stream flag
		currentObject.setFlags((byte) (currentObject.getFlags() | 0x80));
		streamLength += length;

		// The segment ends here
		addRawSegment();

		ByteSegment segment = new ByteSegment(data, offset, length);

		currentObject.getSegments().add(segment);
	}

	// Stream data
	@Override
	public int writeStreamWithCompression(byte[] data, int length)
	{
		// Set there is data stream flag
		currentObject.setFlags((byte) (currentObject.getFlags() | 0x80));

		// The segment ends here
		addRawSegment();

		// Compress data
		int maxCompressedLength = (int) (length * 1.002F + 12);
		ensureCapacity(maxCompressedLength);
		Deflater compressor = new Deflater();
		compressor.setInput(data, 0, length);
		compressor.finish();
		int compressedLength = compressor.deflate(buffer, position, maxCompressedLength);
		compressor.end();

		currentObject.getSegments().add(new ByteSegment(buffer, position, compressedLength));

		// Update buffer meta-info
		position += compressedLength;
		segmentStart = position;

		// Update stream length
		streamLength += compressedLength;

		return compressedLength;
	}

	// Writes single bytes when every character can be encoded, otherwise
	// a UTF-16 string with byte order markers.
	@Override
	public void writeText(String value)
	{
		try
		{
			// Worst case, 3 bytes character height to fit 2 byte logical
			// characters
			ensureCapacity(value.length() * 4 + 4);
			// Enclosing brackets
			buffer[position++] = '(';
			// Write as byte ( only Latin 1 )
			int i = 0;
			int start = position;
			boolean check = false;
			while (i < value.length())
			{
				byte b = encodeChar(value.charAt(i));
				// Write byte
				if (b != 0)
				{
					try
					{
						writeEscapedByte(b);
					}
					catch (GeneratorException exception)
					{
						throw asException(exception);
					}
				}
				else
				{
					// The character can't be written as a single byte, so the
					// string is written as UTF-16 with byte order markers
					check = true;
					break;
				}
				i++;
			}

			if (check)
			{
				// Backup to the first character
				position = start;
				// Add the byte order markers for unicode
				buffer[position++] = (byte) 0xFE;
				buffer[position++] = (byte) 0xFF;
				i = 0;
				while (i < value.length())
				{
					// Write the string
					writeEscapedByte((byte) (value.charAt(i) >> 8));
					writeEscapedByte((byte) value.charAt(i));
					i++;
				}
			}
			// End bracket
			buffer[position++] = ')';

			needsSeparator = false;
		}
		catch (GeneratorException exception)
		{
			throw asException(exception);
		}
	}

	// Unicode UTF8/16 string value
	@Override
	public void writeText(byte[] characterValue)
	{
		ensureCapacity(characterValue.length * 2 + 2);
		buffer[position++] = '(';
		for (int i = 0; i < characterValue.length; i++)
		{
			writeEscapedByte(characterValue[i]);
		}
		buffer[position++] = ')';

		needsSeparator = false;
	}

	@Override
	public void writeTextRawWithoutEncryption(byte[] text, int offset, int length)
	{
		// We need to manually place the text into the buffer.
		write(text, offset, length);

		needsSeparator = false;
	}

	// Escaped string value
	@Override
	public void writeTextWithoutEncryption(byte[] value)
	{
		// Room for every byte escaped plus the brackets
		ensureCapacity(value.length * 2 + 2);
		// Enclosing brackets
		buffer[position++] = '(';
		// Write the escaped string
		for (int i = 0; i < value.length; i++)
		{
			writeEscapedByte(value[i]);
		}
		// End bracket
		buffer[position++] = ')';

		needsSeparator = false;
	}

	byte[] getBuffer()
	{
		return buffer;
	}

	int getTotalLength()
	{
		return retiredCapacity + streamLength;
	}

	private static final String[] messages;
}
