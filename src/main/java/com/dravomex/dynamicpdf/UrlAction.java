/*
 * An action that carries a URL, kept exactly as passed.
 */
package com.dravomex.dynamicpdf;

public class UrlAction extends Action {
	private final String url;

	public UrlAction(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
