/*
 * Common base for content events, holding the title, the session type and a creation time stamp
 * read from the wall clock when the event object is built.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

import java.util.concurrent.TimeUnit;

public abstract class ContentEventBase {
    
    private final PlayableContent mContent;
    private final ContentSessionType mSessionType;
    private final long mEpochTimeInNanos;

    public ContentEventBase(final PlayableContent content, final ContentSessionType sessionType) {
        mContent = content;
        mSessionType = sessionType;
        // The millisecond clock is scaled to nanoseconds, so the value is epoch based, follows
        // wall-clock changes, and always ends in six zeros.
        mEpochTimeInNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
    }

    public PlayableContent getContent() {
        return mContent;
    }

    public long getEpochTimeInNanos() {
        return mEpochTimeInNanos;
    }

    public ContentSessionType getSessionType() {
        return mSessionType;
    }

    /**
     * Content is not null-checked in this class, so this throws NullPointerException if the event
     * was built with null content.
     */
    public String getTitleId() {
        return mContent.getTitleId();
    }
}
