/*
 * Four singleton constants carrying ints through the Enums base. The private constructor allows no
 * others, so they compare by identity.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

// how PDF417 compacts its data: bytes, text, digits, or the runs that suit each
public final class Compaction extends Enums {
	public static final Compaction BINARY = new Compaction(0);
	public static final Compaction TEXT = new Compaction(1);
	public static final Compaction NUMERIC = new Compaction(2);
	public static final Compaction AUTOMATIC = new Compaction(3);

	private Compaction(int value) {
		super(value);
	}
}
