/*
 * Destination that keeps a separate deeplink URL beside the base URL. The base part is built with
 * the three-argument constructor and true, the same call LiveStreamsDestination makes.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class PodcastDestination extends Destination {

    private final String deeplinkUrl;

    public PodcastDestination(String title, String url, String deeplinkUrl) {
        super(title, url, true);
        this.deeplinkUrl = deeplinkUrl;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }
}
