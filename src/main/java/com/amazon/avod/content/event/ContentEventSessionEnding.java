package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

/**
 * A content session is ending: it stops downloading and releases its content.
 */
public class ContentEventSessionEnding extends ContentEventBase {
    /**
     * The event translator forwards this to the listener as onSessionEnding().
     */
    public ContentEventSessionEnding(final PlayableContent content, final ContentSessionType sessionType) {
        super(content, sessionType);
    }
}
