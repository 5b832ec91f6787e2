/*
 * Sends blocking HTTP GET and form POST requests and returns the whole response body as a UTF-8
 * string. Both methods read through read and disconnect in finally, even when reading throws. When
 * getInputStream throws for an error status, the exception reaches the caller and no body is
 * returned.
 */
package com.renverio.frcrech;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The one HTTP client of the app: every screen fetches the backend through it.
 */
public class CustomHttpClient {

	public static String executeHttpGet(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** Posts the parameters as an application/x-www-form-urlencoded form. */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		// Names and values are each URL-encoded and pairs joined with &, and a null value becomes
		// empty. Example: ("a","x y") and ("b",null) give a=x+y&b=.
		StringBuilder form = new StringBuilder();
		for (NameValuePair p : postParameters) {
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Uses the encoded byte count, so the declared length matches the body exactly and the
			// connection can stream it without buffering.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Reads 4096-byte chunks until -1 and decodes the buffer only at the end, so a multibyte
	 * character split across chunks still decodes whole.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}
}
