package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Rendering fell behind real time: over the real time checked, less content time was rendered.
 */
public class LowFpsEvent {
    private final TimeSpan mRenderedDuration;
    private final TimeSpan mRealtimeDuration;

    public LowFpsEvent(@Nonnull final TimeSpan renderedDuration, @Nonnull final TimeSpan realtimeDuration) {
        mRenderedDuration = Preconditions.checkNotNull(renderedDuration, "renderedDuration");
        mRealtimeDuration = Preconditions.checkNotNull(realtimeDuration, "realtimeDuration");
    }

    @Nonnull
    public TimeSpan getRenderedDuration() {
        return mRenderedDuration;
    }

    @Nonnull
    public TimeSpan getRealtimeDuration() {
        return mRealtimeDuration;
    }
}
