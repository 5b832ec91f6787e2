/*
 * Settings for reaching a time stamping authority: the address and optional credentials, empty
 * strings when none are given, all stored as passed.
 */
package com.dravomex.dynamicpdf;

// a time stamping authority (RFC 3161) reached over HTTP
public class TimestampServer {
	private final String url;
	private final String userName;
	private final String password;

	public TimestampServer(String url) {
		this(url, "", "");
	}

	public TimestampServer(String url, String userName, String password) {
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}
}
