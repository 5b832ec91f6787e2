/*
 * Callers see one checked exception type: an IOException passes through as the same object, and
 * any other exception becomes an IOException's cause.
 */
package com.renverio.frcrech;

import java.io.IOException;

public class ServiceHelper {

	/** Fetches the URL's answer through CustomHttpClient, reporting any failure as an IOException. */
	public String getInfoData(String url) throws IOException {
		try {
			return CustomHttpClient.executeHttpGet(url);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
