/*
 * Web destination that adds a list of path segments to the query parameters held by
 * AbstractWebDestination; the list is stored and returned as given.
 */
package com.amazon.music.destination;

import java.util.List;
import java.util.Map;

public class DigitalSubscriptionsDestination extends AbstractWebDestination {
    private final List<String> segments;

    public DigitalSubscriptionsDestination(List<String> segments, Map<String, String> queryParameters,
                                           String ref, String tag) {
        super(queryParameters, ref, tag);
        this.segments = segments;
    }

    public List<String> getSegments() {
        return segments;
    }
}
