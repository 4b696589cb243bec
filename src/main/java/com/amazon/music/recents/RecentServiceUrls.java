/*
 * Turns the environment's URL string for the configured marketplace into a URL, rethrowing a
 * malformed string as an unchecked RuntimeException so callers need no checked handling.
 */
package com.amazon.music.recents;

import java.net.MalformedURLException;
import java.net.URL;

final class RecentServiceUrls {
    public static URL create(Configuration configuration, ServiceEnvironment environment) {
        String urlString = environment.getUrl(configuration.getMarketPlace());

        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
