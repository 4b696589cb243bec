/*
 * Immutable tracking entry for an ad break that pairs an event type with the URI to report to;
 * both are required and null throws NullPointerException.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VmapTracking {
    private final VmapTrackingEventType mEventType;
    private final URI mUri;
    
    public VmapTracking(final VmapTrackingEventType eventType, final URI uri) {
        mEventType = Preconditions.checkNotNull(eventType, "eventType");
        mUri = Preconditions.checkNotNull(uri, "uri");
    }
    
    public VmapTrackingEventType getEventType() {
        return mEventType;
    }

    public URI getUri() {
        return mUri;
    }
}
