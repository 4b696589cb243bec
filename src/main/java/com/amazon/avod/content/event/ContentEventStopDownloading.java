/*
 * Holds no data of its own; only the content and session type passed to its base class.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

/**
 * A content session stopped downloading.
 */
public class ContentEventStopDownloading extends ContentEventBase {
    public ContentEventStopDownloading(final PlayableContent content, final ContentSessionType sessionType) {
        super(content, sessionType);
    }
}
