package com.amazon.avod.media.framework.util;

import com.google.common.base.Preconditions;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Matches URLs against a collection of permitted domains. A domain matches a host that equals it
 * or any of its subdomains.
 */
public class HostNameMatcher {
    private final Iterable<String> mDomains;

    public HostNameMatcher(final Iterable<String> domains) {
        mDomains = Preconditions.checkNotNull(domains);
    }

    /**
     * Tests a URL for allowed host names.
     *
     * @param urlString The URL to test.
     * @return {@code true} if url matches an acceptable domain, else {@code false}
     * @throws java.net.MalformedURLException If the url provided could not be parsed.
     */
    public boolean matches(final String urlString) throws MalformedURLException {
        // Throws NullPointerException for null before parsing, and MalformedURLException for
        // unparseable input.
        final URL url = new URL(Preconditions.checkNotNull(urlString));
        return matches(url);
    }

    /**
     * Tests a URL for allowed host names.
     *
     * @param url The URL to test.
     * @return {@code true} if url matches an acceptable domain, else {@code false}
     */
    public boolean matches(final URL url) {
        Preconditions.checkNotNull(url);

        final String host = url.getHost();
        for (String domain : mDomains) {
            // The leading dot stops "notexample.com" from matching "example.com", while
            // "a.example.com" and "example.com" itself still match. Comparison is case-sensitive.
            if (host.endsWith("." + domain) ||host.equals(domain)) {
                return true;
            }
        }

        return false;
    }
}
