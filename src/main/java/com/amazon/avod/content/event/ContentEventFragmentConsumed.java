package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.google.common.base.Preconditions;

/**
 * This is a message which is being sent when playback is consuming content,
 * to signal which chunk is currently being used for the stream.
 */
public class ContentEventFragmentConsumed extends ContentEventBase {

    private final SmoothStreamingURI mURI;
    
    public ContentEventFragmentConsumed(final PlayableContent content,
                                        final ContentSessionType sessionType,
                                        final SmoothStreamingURI uri) {
        super(content, sessionType);
        // The URI is required, but content and session type are not checked here.
        mURI = Preconditions.checkNotNull(uri, "uri");
    }

    public SmoothStreamingURI getURI() {
        return mURI;
    }
}
