package com.amazon.music.playback.resolver;

import com.amazon.hermes.RequestInterceptor;
import com.amazon.music.playback.PlayableItem;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Abstract class used to represent an object capable of resolving a {@see PlayableItem} into a {@see URL}
 */
public abstract class URLResolver {
    /**
     * Package-visible so subclasses in this package pass it on to their service calls.
     */
    RequestInterceptor requestInterceptor;

    /**
     * Private so every subclass has to go through the constructor that supplies a request
     * interceptor.
     */
    private URLResolver() {
    }

    public URLResolver(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    /**
     * Get the User Agent header value to be used when sending HTTP requests
     *
     * @return a UserAgent to be used when sending HTTP requests for playback
     */
    public abstract String getUserAgent();

    /**
     * Get the playback {@see URL} for the specified {@see PlayableItem} object.
     *
     * @param playableItem the item to resolve a playback URL for
     * @return a valid playback {@see URL}
     */
    public abstract URL resolve(PlayableItem playableItem) throws MalformedURLException;
}
