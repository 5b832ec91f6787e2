/*
 * Base of what a document writes as objects outside page content. A subclass draws itself as one
 * or more PDF objects and reports how many it writes. The class also keeps name bytes shared by
 * subclasses for dictionary keys. It holds two static counters that every document shares, read
 * and set from other packages without synchronisation.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class Resource {
	/**
	 * Each name is encoded once with the platform default charset, which matters only if a name
	 * leaves ASCII.
	 */
	protected static final byte[] text_Length = "Length".getBytes();
	protected static final byte[] text_Filter = "Filter".getBytes();
	protected static final byte[] text_FlateDecode = "FlateDecode".getBytes();
	// names of image XObject dictionaries (imaging)
	protected static final byte[] text_Type = "Type".getBytes();
	protected static final byte[] text_XObject = "XObject".getBytes();
	protected static final byte[] text_Subtype = "Subtype".getBytes();
	/**
	 * The same array as text_Subtype, so both spellings write identical bytes.
	 */
	protected static final byte[] text_SubType = text_Subtype;
	protected static final byte[] text_Image = "Image".getBytes();
	protected static final byte[] text_Interpolate = "Interpolate".getBytes();
	protected static final byte[] text_Width = "Width".getBytes();
	protected static final byte[] text_Height = "Height".getBytes();
	protected static final byte[] text_BitsPerComponent = "BitsPerComponent".getBytes();
	protected static final byte[] text_ColorSpace = "ColorSpace".getBytes();
	protected static final byte[] text_DeviceGray = "DeviceGray".getBytes();
	protected static final byte[] text_DeviceRGB = "DeviceRGB".getBytes();
	protected static final byte[] text_DeviceCMYK = "DeviceCMYK".getBytes();
	protected static final byte[] text_Lab = "Lab".getBytes();
	protected static final byte[] text_Indexed = "Indexed".getBytes();
	protected static final byte[] text_Decode = "Decode".getBytes();
	protected static final byte[] text_DecodeParms = "DecodeParms".getBytes();
	protected static final byte[] text_Mask = "Mask".getBytes();
	// the check counter of the XMP schemas (see xmp.XmpDataType)
	private static int checkCount;

	public static int getCheckCount() {
		return checkCount;
	}

	public static void setCheckCount(int value) {
		checkCount = value;
	}

	/**
	 * Reads the same checkCount as getCheckCount; there is no separate state.
	 */
	public static int getCheckState() {
		return checkCount;
	}
	// tamper events counted by the guarded signature code; non-zero raises the flag
	private static int count;

	/**
	 * getCount, flag, getCounter and getState all return this one count, and setCount and
	 * setCounter both overwrite it, so a write through any setter is seen by every reader.
	 */
	static int getCount() {
		return count;
	}

	static void setCount(int value) {
		count = value;
	}

	static int flag() {
		return count;
	}

	// the same count, raised by merger.forms.PdfFormField when its tables were not filled
	public static int getCounter() {
		return count;
	}

	public static void setCounter(int value) {
		count = value;
	}

	// read by the io writers and decoders
	public static int getState() {
		return count;
	}

	// writes the resource as its object(s)
	public abstract void draw(DocumentWriter writer);

	// the number of objects draw writes
	public int getRequiredPdfObjects() {
		// One object by default; a subclass whose draw writes more objects must override this to
		// the same number.
		return 1;
	}

	// null for a resource of no listed type
	public ResourceType getResourceType() {
		return null;
	}
}
