/*
 * Signals a manifest refresh for a piece of content and a session type, which are passed up to
 * ContentEventBase, and stamps it with a TimeSpan.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * This event is sent to indicate a manifest refresh.
 */
public class ManifestRefreshEvent extends ContentEventBase {

    private final TimeSpan mEventTimeStamp;

    public ManifestRefreshEvent(final PlayableContent content,
                                final ContentSessionType sessionType,
                                final TimeSpan eventTimeStamp) {
        super(content, sessionType);
        // A null timestamp throws NullPointerException here, so getEventTimeStamp never returns
        // null.
        mEventTimeStamp = Preconditions.checkNotNull(eventTimeStamp, "eventTimeStamp");
    }

    public TimeSpan getEventTimeStamp() {
        return mEventTimeStamp;
    }
}
