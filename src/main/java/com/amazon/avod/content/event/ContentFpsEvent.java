package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;

/**
 * The frame rate of the video was measured from its fragments (or changed).
 */
public class ContentFpsEvent extends ContentEventBase {
    /**
     * A double, so fractional rates such as 29.97 are kept as measured.
     */
    private final double mFramesPerSecond;

    public ContentFpsEvent(final PlayableContent content, final ContentSessionType sessionType, final double framesPerSecond) {
        super(content, sessionType);
        mFramesPerSecond = framesPerSecond;
    }

    public double getFramesPerSecond() {
        return mFramesPerSecond;
    }
}
