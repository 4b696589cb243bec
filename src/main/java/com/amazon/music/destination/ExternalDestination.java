/*
 * Carries a single URL string plus the ref and tag passed to Destination; getUrl returns it as
 * given.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class ExternalDestination extends Destination {

    private final String url;

    public ExternalDestination(String url, final String ref, final String tag) {
        super(ref, tag);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
