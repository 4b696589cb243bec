/*
 * Turns the environment's URL string for the configured marketplace into a URL. A malformed string
 * is rethrown as an unchecked RuntimeException, so callers need not declare it.
 */
package com.amazon.music.casting;

import java.net.MalformedURLException;
import java.net.URL;

final class MpqsUrls {
    public static URL create(Configuration configuration, ServiceEnvironment serviceEnvironment) {
        String url = serviceEnvironment.getUrl(configuration.getMarketplace());
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
