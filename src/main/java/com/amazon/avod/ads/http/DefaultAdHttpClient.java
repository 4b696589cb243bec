/*
 * Performs ad HTTP calls directly on HttpURLConnection, opening a new connection for each attempt.
 * pingHttpServer and processHttpRequest share the same setup: timeouts, the stored cookie, and the
 * redirect and User-Agent settings from updateParameters. Both keep only the latest failure as an
 * AdNetworkException and throw it once every attempt has failed. They differ in attempt count and
 * cookie handling: pings store Set-Cookie whatever the status, while requests do so only on 2xx
 * and then read the whole body as a string.
 */
package com.amazon.avod.ads.http;

import com.amazon.avod.ads.api.AdNetworkException;
import com.google.common.io.Closeables;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * An adHttpClient that can handle network requests for Vast, Beacon pings, etc
 */
public class DefaultAdHttpClient extends AdHttpClient {

    /**
     * @param parameters configurable HTTP parameters to pass into request/send calls
     * @param cookieStore the cookie store to interact with
     */
    public DefaultAdHttpClient(final HttpParameters parameters, final HttpCookieStore cookieStore) {
        super(parameters, cookieStore);
    }

    /**
     * Closes the stream quietly and disconnects the connection, if any.
     *
     * @param connection either HttpsURLConnection or HttpURLConnection
     */
    private static void closeQuietly(final InputStream quietlyClosableStream, final HttpURLConnection connection) {
        // Guava's closeQuietly accepts a null stream and swallows close errors; disconnect then
        // runs so the connection is released even when no stream was opened.
        Closeables.closeQuietly(quietlyClosableStream);
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    protected void pingHttpServer(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException {

        // This placeholder is thrown only if no attempt runs, as with maxRetries of 0; each failed
        // attempt replaces it.
        AdNetworkException adNetworkException = new AdNetworkException();

        // A variable that tracks whether or not the request was successfully sent and received, does not represent the status of the data being correctly sent received.
        boolean wasRequestSuccessful = false;
        // Counts down from maxRetries, so maxRetries is the total number of attempts: 3 means at
        // most three connections, stopping early after the first 2xx.
        for (int retries = maxRetries; retries > 0 && !wasRequestSuccessful; --retries) {
            InputStream inputStream = null;
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) url.openConnection();

                connection.setConnectTimeout(maxTimeoutMs);
                connection.setReadTimeout(maxTimeoutMs);

                final String cookie = mCookieStore.getCookie(url);
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }

                updateParameters(connection, getHttpParameters());

                final int responseCode;

                try {
                    responseCode = connection.getResponseCode();
                    // Anything outside of the 2xx response code window is considered an error.
                    if (responseCode >= 200 && responseCode <= 299) {
                        // The flag is set before cookies and the stream are read, so an
                        // IOException from those later steps still leaves this attempt counted as
                        // successful and ends the loop without throwing.
                        wasRequestSuccessful = true;
                    } else {
                        adNetworkException =
                                new AdNetworkException(String.format(Locale.US, "Error response from server. Error Code(%d) for url: %s", responseCode, url.toString()));
                    }
                } catch (final ArrayIndexOutOfBoundsException e) {
                    wasRequestSuccessful = false;
                    adNetworkException =
                            new AdNetworkException(String.format("Exception %s caught closing stream for url: %s", e.getMessage(), url.toString()));
                }

                // Cookies are stored whatever the status code; the body is never read, and the
                // stream is only opened and then closed in finally.
                setCookies(connection);
                inputStream = connection.getInputStream();

            } catch (final IOException e) {
                adNetworkException = new AdNetworkException(e);
            } finally {
                try {
                    closeQuietly(inputStream, connection);
                } catch (final ArrayIndexOutOfBoundsException e) {
                    wasRequestSuccessful = false;
                    adNetworkException =
                            new AdNetworkException(String.format("Exception %s caught closing stream for url: %s", e.getMessage(), url.toString()));
                }
            }
        }

        if (!wasRequestSuccessful) {
            throw adNetworkException;
        }
    }

    @Override
    protected String processHttpRequest(final URL url, final int maxRetries, final int maxTimeoutMs) throws AdNetworkException {
        AdNetworkException adNetworkException = new AdNetworkException();

        String contentString = null;
        // Counts up from 0 through maxRetries inclusive, so maxRetries of 2 allows three attempts;
        // the loop ends as soon as any body has been read.
        for (int retries = 0; contentString == null && retries <= maxRetries; ++retries) {

            InputStream contentStream = null;
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) url.openConnection();

                connection.setConnectTimeout(maxTimeoutMs);
                connection.setReadTimeout(maxTimeoutMs);

                final String cookie = mCookieStore.getCookie(url);
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }

                updateParameters(connection, getHttpParameters());

                final int responseCode = connection.getResponseCode();

                // Anything outside of the 2xx response code window is considered an error.
                if (responseCode < 200 || responseCode > 299) {
                    contentStream = null;
                    adNetworkException =
                            new AdNetworkException(String.format(Locale.US, "Error response from server. Error Code(%d) for url: %s", responseCode, url.toString()));
                    // continue still runs the finally block, which closes the connection before
                    // the next attempt.
                    continue;
                }

                // On this path, cookies are stored only for 2xx responses.
                setCookies(connection);
                contentStream = new BufferedInputStream(connection.getInputStream());
                // An empty body gives "" instead of null, which counts as success and stops the
                // retries.
                contentString = convertStreamToString(contentStream);

            } catch (final IOException e) {
                adNetworkException = new AdNetworkException(e);
            } finally {
                closeQuietly(contentStream, connection);
            }

        }

        if (contentString == null) {
            throw adNetworkException;
        }

        return contentString;
    }

}
