/*
 * Keeps a parsed destination object, of whatever kind, so it can be used where an Action is
 * expected.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;

// a destination (a name, string or array) read from a file
public class ImportedDestination extends Action {
	private final ParserUtil destination;

	public ImportedDestination(ParserUtil destination) {
		this.destination = destination;
	}
}
