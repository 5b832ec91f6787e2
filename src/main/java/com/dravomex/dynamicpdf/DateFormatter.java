/*
 * Static-only date formatting with a private constructor. A fresh SimpleDateFormat each call uses
 * the default time zone, and XXX prints a zero offset as Z.
 */
package com.dravomex.dynamicpdf;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	private DateFormatter() {
	}

	// the W3C date and time form that XMP uses, e.g. 2024-05-01T13:20:00+05:30
	public static String w3cDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
	}
}
