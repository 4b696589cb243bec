/*
 * Event marking the start of a content session, carrying the whole session context, the playback
 * protocol and the first URL to be used.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.playback.PlaybackSessionProtocol;
import com.google.common.base.Preconditions;

/**
 * This message serves as a notification when a content session is starting.
 */
public class ContentEventSessionStarting extends ContentEventBase {
    
    private final ContentSessionContext mContext;
    private final PlaybackSessionProtocol mProtocol;
    private final ContentUrl mInitialUrl;

    public ContentEventSessionStarting(final ContentSessionContext context,
                                       final PlaybackSessionProtocol protocol,
                                       final ContentUrl initialUrl) {
        // A null context throws here when getContent is called, before the checkNotNull on the
        // next line runs.
        super(context.getContent(), context.getSessionType());
        mContext = Preconditions.checkNotNull(context);
        // Protocol and initial URL must both be non-null.
        mProtocol = Preconditions.checkNotNull(protocol);
        mInitialUrl = Preconditions.checkNotNull(initialUrl);
    }

    public ContentSessionContext getContext() {
        return mContext;
    }

    public ContentUrl getInitialUrl() {
        return mInitialUrl;
    }
}
