package com.amazon.identity.auth.device;

import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Wraps an HttpURLConnection so request headers, method, URL and body can be read or changed
 * through one type.
 */
public abstract class HttpRequestWrapper<T extends HttpURLConnection> {
	public final T connection;


	public HttpRequestWrapper(final T connection) {
		this.connection = connection;
	}

	/**
	 * Reads only what was set on the request, not response headers.
	 */
	public String getHeader(final String headerName) {
		return connection.getRequestProperty(headerName);
	}

	public Map<String, List<String>> getHeaders() {
		return connection.getRequestProperties();
	}

	public String getHttpVerb() {
		return connection.getRequestMethod();
	}

	/**
	 * Get the URI used in the request.
	 *
	 * @return the returned URI.
	 */
	public Uri getUri() {
		// Rebuilds the URL as an android Uri by round-tripping through its string form.
		return Uri.parse(connection.getURL().toString());
	}

	/**
	 * Retrieve the body of the request.
	 *
	 * @return the body of the request.
	 */
	public abstract byte[] getBody();

	/**
	 * Returns the same connection held in the public field, not a copy.
	 */
	public T getUrlConnection() {
		return connection;
	}

	/**
	 * Set header on an HTTP request.
	 *
	 * @param headerName
	 *            the name of the header.
	 * @param headerValue
	 *            the value of the header.
	 */
	public void setHeader(final String headerName, final String headerValue) {
		connection.setRequestProperty(headerName, headerValue);
	}
}
