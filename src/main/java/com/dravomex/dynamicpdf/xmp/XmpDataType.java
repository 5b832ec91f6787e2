/*
 * Holds one static counter that any class in the package can read and set. getCheckState and
 * getCheckCount return that same value, and the private constructor allows no instances.
 */
package com.dravomex.dynamicpdf.xmp;

// Holds the check counter the schemas keep between their draws (the obfuscated code's own
// check; DublinCoreSchema counts here while Resource's check state is 0, BasicSchema counts in
// Resource while this one's state is 0).
public class XmpDataType {
	private static int checkCount;

	private XmpDataType() {
	}

	static int getCheckCount() {
		return checkCount;
	}

	static void setCheckCount(int value) {
		checkCount = value;
	}

	static int getCheckState() {
		return checkCount;
	}
}
