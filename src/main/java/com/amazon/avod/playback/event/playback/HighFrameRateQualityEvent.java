package com.amazon.avod.playback.event.playback;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Posted when the high frame rate performance evaluator finds a rendering problem or caps the quality for one, with
 * a description of what it found or did.
 */
public class HighFrameRateQualityEvent extends PlaybackEvent {
    /**
     * Free text for whoever reads the event; nothing here parses it.
     */
    private final String mDescription;

    public HighFrameRateQualityEvent(@Nonnull final TimeSpan timestamp, @Nonnull final String description) {
        super(timestamp);
        // Null is rejected at construction, so getDescription never returns null.
        mDescription = Preconditions.checkNotNull(description, "description");
    }

    @Nonnull
    public String getDescription() {
        return mDescription;
    }
}
