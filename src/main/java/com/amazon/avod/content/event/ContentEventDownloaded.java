package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

/**
 * All of the content a session needs has been downloaded.
 */
public class ContentEventDownloaded extends ContentEventBase {
    /**
     * Carries only the content and session type, no sizes or timings.
     */
    public ContentEventDownloaded(final PlayableContent content, final ContentSessionType sessionType) {
        super(content, sessionType);
    }
}
