package com.amazon.avod.util;

import android.net.Uri;

import com.amazon.bolthttp.Request;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Set;

/**
 * {@code URLUtils} is a collection of utility methods for interacting with {@link URL}s and
 * {@link URI}s
 */
public class URLUtils {

    // Disallow instantiation
    private URLUtils() {}

    /**
     * Creates an encoded version of the provided URL
     *
     * @param url URL as a string
     * @return encoded URL as a string
     * @throws MalformedURLException if the string is not a valid URL
     * @throws URISyntaxException if the parts of the URL cannot form a URI
     */
    public static String createEncodedURL(final String url) throws MalformedURLException, URISyntaxException {
        Preconditions.checkNotNull(url);
        final URL utfUrl = new URL(url);

        // The multi-argument URI constructor quotes characters that are illegal in each component,
        // and toASCIIString percent-encodes non-ASCII ones, so a space in the path becomes %20. A
        // missing port stays -1 and is left out.
        return new URI(utfUrl.getProtocol(), utfUrl.getUserInfo(), utfUrl.getHost(), utfUrl.getPort(),
                utfUrl.getPath(), utfUrl.getQuery(), utfUrl.getRef()).toASCIIString();
    }

    /**
     * Create a URL from a string.  If the string is malformed, or null, then {@link IllegalArgumentException} is thrown.
     */
    public static URL createUrlOrThrow(
            final String urlAsString) {
        try {
            // A null or malformed string raises MalformedURLException, which is rethrown
            // unchecked.
            return new URL(urlAsString);
        } catch (final MalformedURLException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Gets a map of the request parameters from a request URL's query string
     *
     * @param request
     *          Request from which to extract parameters
     */
    public static ImmutableMap<String, String> getRequestParameters(final Request<?> request) {
        // Android's Uri decodes the query values. A repeated parameter keeps only its first value,
        // since getQueryParameter returns the first match.
        final Uri uri = Uri.parse(request.getUrl().toString());
        // The key set has no duplicates, so the builder never receives the same key twice.
        final Set<String> parameterKeys = uri.getQueryParameterNames();
        final ImmutableMap.Builder<String, String> parameters = ImmutableMap.builder();
        for (final String parameterKey : parameterKeys) {
            parameters.put(parameterKey, uri.getQueryParameter(parameterKey));
        }
        return parameters.build();
    }

    /**
     * Create a URL from a string. If the string is malformed, or null, then null is returned.
     */
    public static URL nullWhenMalformed(final String urlAsString) {
        if (urlAsString == null) {
            return null;
        }
        try {
            return new URL(urlAsString);
        } catch (final MalformedURLException | IllegalArgumentException ex) {
            return null;
        }
    }
}
