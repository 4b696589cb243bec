/*
 * Immutable record of one tracking entry: its event type, an optional offset and the URI to report
 * to. Only the URI is checked for null, so the event type and offset may be null.
 */
package com.amazon.avod.ads.parser.vast;

import com.google.common.base.Preconditions;

import java.net.URI;

public class VastTracking {
    private final VastTrackingEventType mEventType;
    private final URI mUri;
    private final VastOffset mOffset;
    
    public VastTracking(final VastTrackingEventType eventType, final VastOffset offset, 
                            final URI uri) {
        mEventType = eventType;
        mOffset = offset;
        mUri = Preconditions.checkNotNull(uri, "uri");
    }
    
    public VastTrackingEventType getEventType() {
        return mEventType;
    }
    
    public VastOffset getOffset() {
        return mOffset;
    }
    
    public URI getUri() {
        return mUri;
    }
}
