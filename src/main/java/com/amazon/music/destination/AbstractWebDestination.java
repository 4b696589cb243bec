/*
 * Base for destinations that carry a map of query parameters alongside the ref and tag passed to
 * Destination; the map is stored and returned as given.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

import java.util.Map;

public abstract class AbstractWebDestination extends Destination {
    private final Map<String, String> queryParameters;

    public AbstractWebDestination(Map<String, String> queryParameters, String ref, String tag) {
        super(ref, tag );
        this.queryParameters = queryParameters;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }
}
