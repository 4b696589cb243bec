/*
 * Builds the endpoint URL for a configuration's marketplace in the given environment. It turns the
 * checked MalformedURLException into an unchecked RuntimeException, so callers need no handling.
 */
package com.amazon.music.social;

import java.net.MalformedURLException;
import java.net.URL;

final class SocialUrls {

    public static URL create(final Configuration config, final ServiceEnvironment environment){

        final String urlString = environment.getUrl(config.getMarketPlace());
        try {
            return new URL(urlString);
        } catch (MalformedURLException exception) {
            throw new RuntimeException(exception);
        }
    }

}
